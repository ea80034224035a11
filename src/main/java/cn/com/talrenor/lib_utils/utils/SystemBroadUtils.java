package cn.com.talrenor.lib_utils.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 系统广播.
 */
public class SystemBroadUtils {

    /**
     * Mobile data connection.
     */
    public static final int NET_MOBILE = 111;
    /**
     * Wi-Fi connection.
     */
    public static final int NET_WIFI = 222;
    /**
     * Another kind of connection (ethernet, ...).
     */
    public static final int NET_OTHER = 333;
    /**
     * No connection.
     */
    public static final int NET_NONE = 444;

    /**
     * Receives CONNECTIVITY_ACTION and tells its listener the state as a text and one of the NET_*
     * codes.
     */
    public static class NetWorkBroadReceiver extends BroadcastReceiver {

        private NetWorkInfoStateListener listener;

        public void setNetWorkBroadListener(NetWorkInfoStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            if (listener == null) {
                return;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                listener.callBackInternetInfo("当前网络不可用，请检查网络设置", NET_NONE);
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                listener.callBackInternetInfo("当前使用移动网络", NET_MOBILE);
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                listener.callBackInternetInfo("当前使用WIFI网络", NET_WIFI);
            } else {
                listener.callBackInternetInfo("网络已连接", NET_OTHER);
            }
        }

        public interface NetWorkInfoStateListener {
            /**
             * @param state       the network state as text
             * @param requestCode 111 mobile, 222 Wi-Fi, 333 other, 444 none
             */
            void callBackInternetInfo(String state, int requestCode);
        }
    }
}
