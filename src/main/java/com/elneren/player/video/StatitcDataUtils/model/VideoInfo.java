package com.elneren.player.video.StatitcDataUtils.model;

import java.io.Serializable;

/**
 * Data object of a video file
 */
public class VideoInfo implements Serializable {

    /**
     * Plain data holder for one video file; several setters have no matching getter.
     */
    private String folderName;
    private long size;
    private String title;
    private String path;
    private String mimeType;
    private String album;
    private String artist;
    private long id;
    private String thumbnailPath;
    private String resolution;

    /**
     * Get the video's MediaStore row id
     *
     * @return row id
     */
    public long getId() {
        return id;
    }

    /**
     * Set the video's MediaStore row id
     *
     * @param id row id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Set video file thumbnail image path
     *
     * @param thumbnailPath path of thumbnail image file
     */
    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * Get the folder name who contains this video
     *
     * @return folder name
     */
    public String getFolderName() {
        // The list adapter shows this value as the row's visible title.
        return folderName;
    }

    /**
     * Set video file size
     *
     * @param size video size
     */
    public void setSize(long size) {
        this.size = size;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public long getSize() {
        return size;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    /**
     * Returns whatever was passed to setTitle; the list adapter treats this value as a file path.
     */
    public String getTitle() {
        return title;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }


    /**
     * Set video file path
     *
     * @param path video path
     */
    public void setPath(String path) {
        this.path = path;
    }


    /**
     * Set video file album
     *
     * @param album album name
     */
    public void setAlbum(String album) {
        this.album = album;
    }

    /**
     * Set video file title
     *
     * @param title title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Set video file MIME type
     *
     * @param mimeType MIME type
     */
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }


}
