/*
 * Holds one user photo: a numeric guid, three image URL strings, a sort index and a status, both
 * of the last two kept as text.
 */
package com.ellarex.facetoface.data.model;

public class UserPhoto {
    private long guid;
    private String fileUrl;
    private String fileUrlMiddle;
    private String fileUrlMinimum;
    private String sortIndex;
    private String status;

    public long getGuid() {
        return guid;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileUrlMiddle() {
        return fileUrlMiddle;
    }

    public String getFileUrlMinimum() {
        return fileUrlMinimum;
    }

    /**
     * This is the only setter, so fileUrlMinimum is the one value outside code can replace;
     * nothing in this class sets the other fields.
     */
    public void setFileUrlMinimum(String fileUrlMinimum) {
        this.fileUrlMinimum = fileUrlMinimum;
    }

    public String getSortIndex() {
        return sortIndex;
    }

    public String getStatus() {
        return status;
    }

}
