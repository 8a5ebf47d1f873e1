package com.elneren.player.video.StatitcDataUtils.model;

/**
 * One app of the promo catalogue: its icon address and its package. The catalogue gives no name,
 * so the caption shown under the icon is the package name.
 */
public class AppItem {

    private String icon;
    private String packageName;

    public AppItem(String icon, String packageName) {
        this.icon = icon;
        this.packageName = packageName;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Gives the package name; the catalogue tests expect it as each caption.
     */
    public String getName() {
        return packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
