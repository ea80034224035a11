package cn.com.talrenor.lib_utils.library.mediaplay;

/**
 * One video for the media player: its path or URL and whether it is a local file.
 */
public class VideoResourceBean {
    private boolean local;
    private String url;

    public VideoResourceBean(String url, boolean local) {
        this.url = url;
        this.local = local;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
