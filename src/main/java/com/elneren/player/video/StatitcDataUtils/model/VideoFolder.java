package com.elneren.player.video.StatitcDataUtils.model;

/**
 * Data object of a video folder.
 */
public class VideoFolder {

    /**
     * Folder name, used for equality. {@code null} is acceptable.
     */
    private String name = null;

    /**
     * Folder path. {@code null} is acceptable
     */
    private String path;

    /**
     * Total videos in current folder.
     */
    private long videoCount = 0;

    /**
     * Total size of all videos in current folder.
     */
    private long totalSize = 0;


    /**
     * Get name of current folder.
     * @return Name of current folder. Maybe {@code null}
     */
    public String getName() {
        return name;
    }

    /**
     * Add up video size.
     * @param size video file size
     */
    public void addSize(long size) {
        // Adds to the running total without an overflow check; callers add one file size per
        // video.
        this.totalSize += size;
    }

    /**
     * Set folder's name.
     * @param name Folder name, {@code null} is acceptable.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get current folder's total video size.
     * @return Total size of videos.
     */
    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Set current folder's path.
     * @param path Path, {@code null} is acceptable.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Get current folder's total video files amount.
     * @return Total amount of video files.
     */
    public long getVideoCount() {
        return videoCount;
    }

    /**
     * Get folder's path.
     * @return Folder's path. Maybe {@code null}
     */
    public String getPath() {
        return path;
    }

    /**
     * Increase the videos amount.
     */
    public void incrementVideoCount() {
        ++this.videoCount;
    }

    /**
     * hashCode follows equals: the name's hash, so equal folders land in the same bucket of a
     * hash-based set or map.
     */
    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        // Two folders are equal when their names are equal, or when both names are null; path,
        // count and size are ignored.
        boolean eq = false;

        // Subclasses of VideoFolder also pass this check, so a subclass instance can equal a plain
        // folder with the same name.
        if (o != null && VideoFolder.class.isAssignableFrom(o.getClass())) {
            VideoFolder target = (VideoFolder)o;
            if (this.name != null) {
                eq = this.name.equals(target.name);
            } else {
                eq = target.name == null;
            }
        }

        return eq;
    }
}
