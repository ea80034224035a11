/*
 * Holds one image or video from a scan. floderId is the absolute path of the file's parent folder,
 * or empty when there is none. position is the file's index in the scanned list, and select starts
 * as false.
 */
package cn.com.talrenor.lib_utils.library.fileselect.bean;

/**
 * One local image or video found on the device, with its folder and selection state.
 */
public class MediaAllBean {
    private String floderId;
    private String mediaPath;
    private int position;
    private boolean select;

    public String getFloderId() {
        return floderId;
    }

    public void setFloderId(String floderId) {
        this.floderId = floderId;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
