/*
 * Turns commands relayed from page JavaScript into calls on a WebViewActivityCallBack, and also
 * finishes the activity and looks up the device location. Most command methods are null-checked
 * pass-throughs, so commands that arrive before setWebViewActivityCallBack are dropped without
 * error. Title-bar visibility is kept in a static flag shared by all instances, and full-screen
 * state in an instance field. Location runs from initLocation, which checks permission, network
 * and provider, to getLocaLocation. That reads the last known fix on a worker thread and returns
 * the text through a Handler to the callback.
 */
package cn.com.talrenor.lib_utils.weight.webview.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.utils.net.NetworkUtils;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;
import cn.com.talrenor.lib_utils.weight.webview.callback.UtilCallBack;
import cn.com.talrenor.lib_utils.weight.webview.callback.WebViewActivityCallBack;

import java.util.List;

public class JSManageUtils implements UtilCallBack {

    /**
     * Used for finishing, permission checks, the location service and toasts; initLocation needs
     * it non-null.
     */
    private Activity activity;
    /**
     * Only stored by setTitleBar(ESMineTitleView); nothing else in this class reads it.
     */
    public ESMineTitleView titleBar;
    private WebViewActivityCallBack callBack;
    /**
     * Static, so all instances share it; showTitleBar sets it true and hideTitleBar false.
     */
    public static boolean isShowTitleBar;
    private boolean mIsFullScreen;

    //定位权限请求码，也用作定位结果的消息类型
    private static final int CODE_LOCATION =1;
    /**
     * Both location fields are filled by initLocation and read by getLocaLocation.
     */
    private LocationManager locationManager;
    private String locationProvider;

    /**
     * callBack starts null, so every forwarding method does nothing until
     * setWebViewActivityCallBack is called.
     */
    public JSManageUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置标题栏
     *
     * @param titleBar 自定的标题栏
     */
    public void setTitleBar(ESMineTitleView titleBar) {
        this.titleBar = titleBar;
    }

    /**
     * 更新原有的标题栏
     *
     * @param title 标题内容
     */
    public void setTitleBar(String title) {
        // This String overload changes the title text through the callback; the ESMineTitleView
        // overload only stores a view.
        if (callBack!=null){
            callBack.setTitle(title);
        }
    }

    @Override
    public void finishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void setWebViewActivityCallBack(WebViewActivityCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 更改或修改标题栏
     */
    public void showTitleBar(String title) {
        // The flag is set before the callback check, so it records the request even when no
        // callback is registered.
        isShowTitleBar = true;
        if (callBack!=null){
            callBack.showTitleBar(title);
        }
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitleBar() {
        isShowTitleBar = false;
        if (callBack!=null){
            callBack.hideTitleBar();
        }
    }

    /**
     * 显示输入语音
     */
    public void  showInputAudio(){
        if (callBack!=null){
            callBack.startShowAudio();
        }
    }

    /**
     * 关闭全屏幕的显示
     */
    public void setNoFullScreen() {
        // The field is updated first and the same value is then reported, keeping stored and
        // displayed modes in step.
        mIsFullScreen = false;
        if (callBack!=null){
            callBack.setFullScreen(mIsFullScreen);
        }
    }

    /**
     * 显示全屏
     */
    public void setFullScreen() {
        mIsFullScreen = true;
        if (callBack!=null){
            callBack.setFullScreen(mIsFullScreen);
        }
    }

    /**
     * 是否显示语音图标
     *
     * @param iscan 是否可以显示
     */
    public void isCanShowAudio(boolean iscan) {
        if (callBack!=null){
            callBack.isCanshowAudio(iscan);
        }
    }

    /**
     * 显示定位的位置
     */
    public void initLocation() {
        //在api23以上的版本中要做权限的处理
        if (android.os.Build.VERSION.SDK_INT >= 23){
            // Only the coarse permission is checked, while both coarse and fine are requested
            // below.
            int checkSelfPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
            // When not granted, the system dialog opens and this call returns without a location;
            // the answer goes to the activity with request code CODE_LOCATION, and a later call is
            // needed to fetch the fix.
            if(checkSelfPermission!= PackageManager.PERMISSION_GRANTED){
                //弹窗提示用户
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},CODE_LOCATION);
                Log.d("TTTT","弹出提示");
                return;
            }
        }
        //1.判断网络是否可用，使用共同的工具类
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(activity);
        // A missing network only produces a toast; the lookup goes on because GPS can work without
        // it.
        if (!networkAvailable){
            T.showThort(activity,"您没有可用的网络");
        }
        //2.获取系统的地理位置服务
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        //3.获取数据
        List<String> providers = locationManager.getProviders(true);
        // getProviders(true) lists only enabled providers, and GPS wins when both appear, e.g.
        // [network, gps] selects gps.
        if (providers.contains(LocationManager.GPS_PROVIDER)){
            //GPS定位
            locationProvider = LocationManager.GPS_PROVIDER;
        }else if (providers.contains(LocationManager.NETWORK_PROVIDER)){
            //网络定位
            locationProvider =LocationManager.NETWORK_PROVIDER;
        }else {
            //没有可用的
            Toast.makeText(activity, "没有可用的位置提供器", Toast.LENGTH_SHORT).show();
            // With no enabled provider only a toast is shown; the callback receives nothing.
            return;
        }
        //4.注册监听
       getLocaLocation();

    }

        /**
         * Kept in a field because removeUpdates must receive the same listener object that
         * requestLocationUpdates was given.
         */
        LocationListener locationListener=new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };
    /**
     * Stops the updates registered by getLocaLocation; does nothing when initLocation never
     * reached the location manager.
     */
    public void unRegisterLocation() {
        if (locationManager!=null){
            locationManager.removeUpdates(locationListener);
        }
    }

    protected  void getLocaLocation(){
        // This guard returns only when both fields are null, reporting a fixed failure text to the
        // callback.
        if (locationManager==null&&locationProvider==null){
            if (callBack!=null){
                callBack.onLocationCallBack("获取位置信息失败");
            }
            return;
        }
        // getLastKnownLocation can return null when no fix is cached; then no message is sent and
        // only updates are requested.
        final Location location = locationManager.getLastKnownLocation(locationProvider);
        if (location!=null){
            // The fix is turned into text on a separate thread, and the string is handed to the
            // handler so the callback runs on the handler's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String s = SystemComUtils.updateWithNewLocation(activity,location);
                    Message message=Message.obtain();
                    message.obj=s;
                    message.what=CODE_LOCATION;
                    handler.sendMessage(message);
                }
            }) .start();
        }
        // Runs whether or not a cached fix was found, asking for updates at least 3000 ms and 1
        // metre apart.
        locationManager.requestLocationUpdates(locationProvider,3000,1,locationListener);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so when
     * that is the main thread, onLocationCallBack runs there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==CODE_LOCATION){
                // obj carries the string produced by SystemComUtils.updateWithNewLocation on the
                // worker thread.
                String positionData= (String) msg.obj;
                if (callBack!=null){
                    callBack.onLocationCallBack(positionData);
                }
            }
        }
    };



    /**
     * 是否显示可以工资明细按钮
     * @param isShow 是否显示
     */
    public void setShowRightWage(boolean isShow) {
        if (callBack!=null){
            callBack.setShowRightWage(isShow);
        }
    }

    /**
     * 打开二维码扫描界面
     */
    public void openZxing() {
        if (callBack!=null){
            callBack.openZxing();
        }
    }

    /**
     * 是否可以在H5中执行返回操作，可以执行java中的finish方法
     * @param iscan true--可以控制,false--不可以控制
     */
    public void setCanManageBack(boolean iscan) {
        if (callBack!=null){
            callBack.setCanManageBack(iscan);
        }
    }

    /**
     * 打电话
     * @param number 电话号码
     * @param atOnce true 直接打电话,false打开Android原生的打电话界面
     */
    public void callPhone(String number,boolean atOnce) {
        if (callBack!=null){
            callBack.callPhone(number,atOnce);
        }
    }

    /**
     * 设置是否带有刷新控件
     * @param isHave true 带刷新,false 不带刷新
     */
    public void setHaveRefresh(boolean isHave) {
        if (callBack!=null){
            callBack.setHaveRefresh(isHave);
        }
    }

    /**
     * 通知web界面结束刷新
     */
    public void finishRefreshing() {
        if (callBack!=null){
            callBack.finishRefreshing();
        }
    }
}
