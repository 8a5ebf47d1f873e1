/*
 * FilterMode defines a single mode, ALL.
 */
package com.elneren.player.video.GetData.options;

public enum FilterMode {
    ALL
}
