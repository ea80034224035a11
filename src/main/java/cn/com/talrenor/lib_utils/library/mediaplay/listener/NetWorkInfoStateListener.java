package cn.com.talrenor.lib_utils.library.mediaplay.listener;

/**
 * Told about the network while a video plays: a message and the network state
 * (MediaPlayerView.NETWORK_NONE, NETWORK_WIFI or NETWORK_MOBILE).
 */
public interface NetWorkInfoStateListener {
    void callBackInternetInfo(String message, int NetWorkState);
}
