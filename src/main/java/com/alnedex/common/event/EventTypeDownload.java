/*
 * Event for a download, reporting either progress or completion. The three-number constructor
 * builds a progress event, with the complete flag false and no file. The two-argument constructor
 * gives the complete flag and a file, and leaves the sizes and percentage at zero.
 */
package com.alnedex.common.event;

public class EventTypeDownload {
    private boolean isComplete;
    /** 已经下载的大小 */
    private long downSize;
    private long fileTotalSize;
    private long percentage;
    private String file;

    public EventTypeDownload() {

    }

    public EventTypeDownload(boolean isComplete, String file) {
        this.isComplete = isComplete;
        this.file = file;
    }

    /**
     * The int percentage is widened into the long field, and file stays null here.
     */
    public EventTypeDownload(long downSize, long fileTotalSize, int percentage) {
        this.isComplete = false;
        this.downSize = downSize;
        this.fileTotalSize = fileTotalSize;
        this.percentage = percentage;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public long getDownSize() {
        return downSize;
    }

    public void setDownSize(long downSize) {
        this.downSize = downSize;
    }

    public long getFileTotalSize() {
        return fileTotalSize;
    }

    public void setFileTotalSize(long fileTotalSize) {
        this.fileTotalSize = fileTotalSize;
    }

    public long getPercentage() {
        return percentage;
    }

    public void setPercentage(long percentage) {
        this.percentage = percentage;
    }

    public String getFile() {
        return file;
    }
}
