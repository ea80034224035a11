// Stand-in for retrofithttp's DownInfo: state of one FinalDownFiles download (URL, target path,
// bytes read / total, timeout in seconds).
package com.laojiang.retrofithttp.weight.downfilesutils.downfiles;

public class DownInfo {

    public static final int STATE_WAIT = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_FINISH = 5;

    private String url;
    private String savePath;
    private volatile long readLength;
    private volatile long countLength;
    private volatile int connectionTime = 30;
    private volatile int state = STATE_WAIT;

    public DownInfo(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    /** Connect/read timeout in seconds, applied when the request connects. */
    public int getConnectionTime() {
        return connectionTime;
    }

    public void setConnectionTime(int connectionTime) {
        this.connectionTime = connectionTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "DownInfo{url='" + url + "', savePath='" + savePath + "', readLength=" + readLength
                + ", countLength=" + countLength + ", state=" + state + "}";
    }
}
