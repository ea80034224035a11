package cn.com.talrenor.lib_utils.library.mediaplay.listener;

/**
 * Told when a video cannot be played: the URL and a description of the error.
 */
public interface PlayerErrorCallBack {
    void playErrorInfo(String url, String error_str);
}
