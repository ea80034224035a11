package cn.com.talrenor.esplatform;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talrenor.esplatform.activity.ESLoginActivity;
import cn.com.talrenor.fra_news.MainNewsFragment;
import cn.com.talrenor.fra_work.MainWorkFragment;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.ModuleConfig;
import cn.com.talrenor.lib_utils.adapter.FragmentsAdapter;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.contact.ESDeptUserListBean;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.easemanager.db.InviteMessgeDao;
import cn.com.talrenor.lib_utils.easemanager.ui.ChatActivity;
import cn.com.talrenor.lib_utils.easemanager.ui.ESPersonInfoDetailActivity;
import cn.com.talrenor.lib_utils.utils.ActivityManagerUtils;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.UpdateManager;
import cn.com.talrenor.lib_utils.weight.zxing.ZxingActivity;
import cn.com.talrenor.modulebus.IBaseClient;
import cn.com.talrenor.modulebus.ModuleBus;
import cn.com.talrenor.modulebus.ModuleEvent;

import com.githang.statusbar.StatusBarCompat;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.litepal.CompanyInfo;
import com.hyphenate.easeui.litepal.ESDepartInfo;
import com.hyphenate.easeui.litepal.ESPersonInfo;
import com.hyphenate.easeui.utils.ESUserUitls;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.hyphenate.util.NetUtils;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    private final int GET_PERMISSION_REQUEST = 111;
    private ArrayList<MediaDataBean> resultList;
    private TabLayout appTabLayout;
    private ViewPager appViewPager;
    private FragmentsAdapter mainFragmentAdapter;
    private List<Fragment> pageFagments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    private boolean granted;  //  6.0权限
    private int[] tabIcons = {};
    private UpdateManager updateManager;
    private String cachePath;
    private AlertDialog.Builder exceptionBuilder;
    private boolean isExceptionDialogShow = false;
    private static Boolean isExit = false;

    private boolean isConflict = false;

    private boolean isCurrentAccountRemoved = false;
    private BroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager broadcastManager;

    // 聊天
    private InviteMessgeDao inviteMessgeDao;
    private TextView unreadLabel;
    private BroadcastReceiver internalDebugReceiver;
    private MyConnectionListener connectionListener;

    //新建数据表 选取 公司

    private int companyId;
    private String companyName;
    private int departCount = 1;

    private int firstDepartId;
    private String firstDepartName;

    private int firstDepartFlag = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            DemoHelper.getInstance().logout(false,null);
            finish();
            startActivity(new Intent(MainActivity.this, ESLoginActivity.class));
            return;
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(MainActivity.this, ESLoginActivity.class));
            return;
        }
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        initFiles();
        getPermissions();
        appViewPager = (ViewPager) findView(R.id.view_pager);
        appTabLayout = (TabLayout) findView(R.id.table_layout);
        //修改状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.app_white), true);
    }

    private void initFiles() {
        //创建下载文件夹
        cachePath = AppContent.DOWN_FILE;
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    protected void initData() {
        //首先初始化公司部门信息
        initCompanyDepart(Integer.parseInt(userIdMyself));
        pageTitles = ModuleConfig.getMainPageTitls();
        tabIcons = ModuleConfig.mainIconTitles;
        try {
            for (String address : ModuleConfig.fragments) {
                Class<?> clazz = Class.forName(address);
                Fragment tab = (Fragment) clazz.newInstance();
                pageFagments.add(tab);
            }
        } catch (ClassNotFoundException e) {
            Log.i("文件没有找到异常====", e.getMessage());
        } catch (IllegalAccessException e) {
            Log.i("异常1====", e.getMessage());
        } catch (InstantiationException e) {
            Log.i("异常2====", e.getMessage());
        }
        mainFragmentAdapter = new FragmentsAdapter(getSupportFragmentManager(), pageFagments, pageTitles);
        appViewPager.setOffscreenPageLimit(4);
        appViewPager.setAdapter(mainFragmentAdapter);
        appTabLayout.setupWithViewPager(appViewPager);
        initMyTab();

        connectionListener = new MainActivity.MyConnectionListener();
        EMClient.getInstance().addConnectionListener(connectionListener);
        inviteMessgeDao = new InviteMessgeDao(this);

        registerBroadcastReceiver();
        EMClient.getInstance().contactManager().setContactListener(new MainActivity.MyContactListener());
        registerInternalDebugReceiver();
        new UpdateManager(esContext).checkUpdate(false);
    }

    private int getExceptionMessageId(String exceptionType) {
        if (exceptionType.equals("conflict")) {
            return R.string.connect_conflict;
        } else if (exceptionType.equals("account_removed")) {
            return R.string.em_user_remove;
        } else if (exceptionType.equals("user_forbidden")) {
            return R.string.user_forbidden;
        }
        return R.string.Network_error;
    }

    /**
     * Shows a toast for the given exception type (login on another device, user removed, user forbidden)
     * and logs out.
     */
    private void showExceptionDialog(String exceptionType) {
        L.i("下线通知==",exceptionType.toString());
        isExceptionDialogShow = true;
        String st = getResources().getString(getExceptionMessageId(exceptionType));
        T.showThort(esContext, st);
        outLogin();
    }

    private void outLogin() {
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class).outLogin(accessToken).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<BaseReponseResult>() {
                    @Override
                    protected void onError(String s, int i) {
                        L.i("退出登录失败===",s+"---"+i);
                        DemoHelper.getInstance().logout(false, null);
                        toLogin();
                    }
                    @Override
                    protected void onSuceess(BaseReponseResult esOutLoginBean) {
                        L.i("退出登录==", esOutLoginBean.toString());
                        if (esOutLoginBean.getCode() == 1) {
                            DemoHelper.getInstance().logout(false, new EMCallBack() {

                                @Override
                                public void onSuccess() {
                                    toLogin();
                                }

                                @Override
                                public void onProgress(int i, String s) {
                                }

                                @Override
                                public void onError(int i, String s) {
                                }
                            });
                        }
                    }
                });
            }
        }).start(false);
    }

    /** After the sign-out, the sign-in screen replaces every open screen. */
    private void toLogin() {
        if (!isFinishing()) {
            isExceptionDialogShow = false;
            PreferenceUtils.setPrefBoolean(esContext,"is_can_intent_login",false);
            ActivityManagerUtils.getInstance().exit();
            Intent intent = new Intent(MainActivity.this, ESLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            isConflict = true;
        }
    }

    /**
     * 连接监听listener
     */
    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    L.i("连接失败日志==",error+"");
                    if (error == EMError.USER_REMOVED) {
                        showExceptionDialog("account_removed");
                    } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                        showExceptionDialog("conflict");
                    } else {
                        if (NetUtils.hasNetwork(MainActivity.this)) {
                            //连接不到聊天服务器
                        } else {
                            //当前网络不可用，请检查网络设置
                        }
                    }
                }
            });
        }
    }

    /**
     * MyContactListener
     * 好友和群组状态的监听
     */
    public class MyContactListener implements EMContactListener {
        @Override
        public void onContactAdded(String username) {
            //添加好友的回调
        }

        @Override
        public void onContactDeleted(final String username) {
            //被删除时回调此方法
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (ChatActivity.activityInstance != null && ChatActivity.activityInstance.toChatUsername != null &&
                            username.equals(ChatActivity.activityInstance.toChatUsername)) {
                        String st10 = getResources().getString(R.string.have_you_removed);
                        Toast.makeText(MainActivity.this, ChatActivity.activityInstance.getToChatUsername() + st10, Toast.LENGTH_LONG)
                                .show();
                        ChatActivity.activityInstance.finish();
                    }
                }
            });
        }

        @Override
        public void onContactInvited(String username, String reason) {
            //接收到好友邀请的回调
        }

        @Override
        public void onFriendRequestAccepted(String username) {
            //好友请求被同意的回调
        }

        @Override
        public void onFriendRequestDeclined(String username) {
            //好友请求被拒绝
        }
    }

    /**
     * 获取未读申请与通知消息
     */
    public int getUnreadAddressCountTotal() {
        int unreadAddressCountTotal = 0;
        unreadAddressCountTotal = inviteMessgeDao.getUnreadMessagesCount();
        return unreadAddressCountTotal;
    }

    private void initMyTab() {
        for (int i = 0; i < mainFragmentAdapter.getCount(); i++) {
            TabLayout.Tab tab = appTabLayout.getTabAt(i);
            switch (i) {
                case 0:
                    tab.setCustomView(R.layout.app_tab_view);
                    tab.getCustomView().setBackground(null);
                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                    final ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab);
                    unreadLabel = (TextView) tab.getCustomView().findViewById(R.id.unread_msg_number);
                    imageView.setBackgroundResource(R.drawable.app_selector_tab_img_news);
                    textView.setText(pageTitles.get(i));
                    imageView.setSelected(true);
                    textView.setSelected(true);
                    break;
                case 1:
                    tab.setCustomView(R.layout.app_tab_view_other);
                    tab.getCustomView().setBackground(null);
                    TextView textViewWork = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                    final ImageView imageViewWork = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab);
                    imageViewWork.setBackgroundResource(R.drawable.app_selector_tab_img_work);
                    textViewWork.setText(pageTitles.get(i));
                    break;
                case 2:
                    tab.setCustomView(R.layout.app_tab_view);
                    tab.getCustomView().setBackground(null);
                    TextView textViewCircle = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                    final ImageView imageViewCircle = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab);
                    imageViewCircle.setBackgroundResource(R.drawable.app_selector_tab_img_circle);
                    textViewCircle.setText(pageTitles.get(i));
                    break;
                case 3:
                    tab.setCustomView(R.layout.app_tab_view);
                    tab.getCustomView().setBackground(null);
                    TextView textViewMine = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
                    final ImageView imageViewMine = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab);
                    imageViewMine.setBackgroundResource(R.drawable.app_selector_tab_img_mine);
                    textViewMine.setText(pageTitles.get(i));
                    break;
                default:
                    break;
            }
        }
        appTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tv_tab).setSelected(true);
                tab.getCustomView().findViewById(R.id.iv_tab).setSelected(true);
                appViewPager.setCurrentItem(tab.getPosition());
                currentTabIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tv_tab).setSelected(false);
                tab.getCustomView().findViewById(R.id.iv_tab).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                currentTabIndex = tab.getPosition();
            }
        });
    }

    /**
     * 聊天：该变量，用来保存当前Tab的标号
     */
    private int currentTabIndex;

    /**
     * 聊天：广播接收器
     */
    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                updateUnreadLabel();
                //  新闻界面刷新
                if (pageFagments.get(0) != null) {
                    ((MainNewsFragment) pageFagments.get(0)).refresh();
                }
                //  任务界面刷新
                if (pageFagments.get(1) != null) {
                    ((MainWorkFragment) pageFagments.get(1)).refresh();
                }
                if (intent.getAction().equals("action_group_changed")) {

                }
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 销毁广播接收器
     */
    private void unregisterBroadcastReceiver() {
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ModuleBus.getInstance().unregister(this);
        if (connectionListener != null) {
            EMClient.getInstance().removeConnectionListener(connectionListener);
        }
        if (exceptionBuilder != null) {
            exceptionBuilder.create().dismiss();
            exceptionBuilder = null;
            isExceptionDialogShow = false;
        }
        unregisterBroadcastReceiver();

        try {
            unregisterReceiver(internalDebugReceiver);
        } catch (Exception e) {
        }
    }

    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void showText(String text) {
        updateUnreadLabel();
    }

    @ModuleEvent(coreClientClass = IBaseClient.class)
    public void mainActivityFinish(String text) {
        L.i("退出登录是否执行===",text);
        finish();
    }

    /**
     * 刷新未读消息数目
     */
    public void updateUnreadLabel() {
        int count = getUnreadMsgCountTotal();
        if (count > 0) {
            unreadLabel.setText(String.valueOf(count));
            unreadLabel.setVisibility(View.VISIBLE);
        } else {
            unreadLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取未读消息数
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        return unreadMsgCountTotal;
    }

    /**
     * 消息监听，刷新消息总数
     */
    EMMessageListener messageListener = new EMMessageListener() {
        private int unreadLabel;
        @Override
        public void onMessageReceived(List<EMMessage> messages) {

            for (EMMessage message : messages) {
                L.i("MainActivity收到消息了", message.toString() + "");
                String userName = message.getUserName();
                boolean isDistur = false;
                EMMessage.ChatType chatType = message.getChatType();
                if (chatType == EMMessage.ChatType.GroupChat) {
                    //  获取该群ID
                    String groupId = message.getTo();
                    isDistur = ESUserUitls.getGroupNewsDisturbPF(esContext, groupId);
                } else if (chatType == EMMessage.ChatType.Chat) {
                    //单聊
                    isDistur = ESUserUitls.getNewsDisturbPF(esContext, message.getUserName());
                }

                DemoHelper.getInstance().getNotifier().onNewMsg(message, isDistur);

                if (message.getType() == EMMessage.Type.TXT) {

                }
            }
            refreshUIWithMessage();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                final String action = cmdMsgBody.action();//获取自定义action
            }
            refreshUIWithMessage();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }


        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    private void refreshUIWithMessage() {
        runOnUiThread(new Runnable() {
            public void run() {
                // 刷新bottom bar消息未读数
                updateUnreadLabel();
                if (pageFagments.get(0) != null) {
                    ((MainNewsFragment) pageFagments.get(0)).refresh();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ModuleBus.getInstance().register(this);
        //底部的红点数量
        if (!isConflict && !isCurrentAccountRemoved) {
            updateUnreadLabel();
        }

        DemoHelper sdkHelper = DemoHelper.getInstance();
        sdkHelper.pushActivity(this);

        // register the event listener when enter the foreground
        EMClient.getInstance().chatManager().addMessageListener(messageListener);

    }

    @Override
    protected void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        DemoHelper sdkHelper = DemoHelper.getInstance();
        sdkHelper.popActivity(this);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onClick(View v, int id) {
    }

    private void registerInternalDebugReceiver() {
        internalDebugReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DemoHelper.getInstance().logout(false,new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                startActivity(new Intent(MainActivity.this, ESLoginActivity.class));
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
            }
        };
        IntentFilter filter = new IntentFilter(getPackageName() + ".em_internal_debug");
        registerReceiver(internalDebugReceiver, filter);
    }

    /*
      检查权限
     */

    private void getPermissions() {
        //判断当前系统版本
        if (Build.VERSION.SDK_INT >= 23) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
                    ) {
                granted = true;
            } else {  //  权限请求
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        },

                        GET_PERMISSION_REQUEST);
                granted = false;
            }
        }
    }

    //  权限获取请求回调
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasFail = false;
        switch (requestCode) {
            case GET_PERMISSION_REQUEST:
                if (grantResults.length >= 1) {
                    int write_external_storage_result = grantResults[0];
                    //外部存储权限
                    boolean writeExternalStorage = write_external_storage_result == PackageManager.PERMISSION_GRANTED;
                    int record_audio_result = grantResults[1];
                    //录音权限
                    boolean recordAudio = record_audio_result == PackageManager.PERMISSION_GRANTED;
                    int cameraResult = grantResults[2];
                    //拍照权限
                    boolean cameraPermission = cameraResult == PackageManager.PERMISSION_GRANTED;

                    if (!writeExternalStorage) {
                        hasFail = true;
                    }
                    if (!recordAudio) {
                        hasFail = true;
                    }
                    if (!cameraPermission) {
                        hasFail = true;
                    }

                    if (!hasFail) {
                        granted = true;
                        L.i("设置权限");
                        PreferenceUtils.setPrefBoolean(esContext, "quanxian", true);
                    } else {
                        Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                        PreferenceUtils.setPrefBoolean(esContext, "quanxian", false);
                        finish();
                    }
                }
                break;
        }
    }

    /*
    创建 公司部门表格数据
     */
    private void initCompanyDepart(final int userId) {
        final String accessToken = PreferenceUtils.getPrefString(esContext, "accessToken", "");
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class).getCompanyDept(accessToken).map(new ApiFunction<List<ESDeptUserListBean.CompanyInfoBean>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ESDeptUserListBean.CompanyInfoBean>>() {
                            @Override
                            protected void onError(String s, int i) {

                            }

                            @Override
                            protected void onSuceess(List<ESDeptUserListBean.CompanyInfoBean> companyInfoBeen) {
                                if (companyInfoBeen != null) {
                                    //  初始化公司
                                    for (ESDeptUserListBean.CompanyInfoBean companyInfoBean : companyInfoBeen) {
                                        companyId = companyInfoBean.getId();
                                        companyName = companyInfoBean.getName();
                                        //  存储 公司
                                        List<CompanyInfo> companyInfos = DataSupport.where("companyId=?", companyId + "").find(CompanyInfo.class);
                                        if (companyInfos.size() > 0) {
                                            CompanyInfo companyInfo = new CompanyInfo();
                                            companyInfo.setCompanyId(companyId);
                                            companyInfo.setCompanyName(companyInfoBean.getName());
                                            companyInfo.updateAll("companyId=?", companyId + "");
                                        } else {
                                            CompanyInfo companyInfo = new CompanyInfo();
                                            companyInfo.setCompanyId(companyId);
                                            companyInfo.setCompanyName(companyInfoBean.getName());
                                            companyInfo.save();
                                        }
                                        //  遍历部门
                                        List<ESDeptUserListBean.CompanyInfoBean.DepartInfoBean> deptListFirst = companyInfoBean.getDeptList();
                                        synchronized (deptListFirst) {
                                            List<ESDeptUserListBean.CompanyInfoBean.DepartInfoBean.UserInfoBean> userList = companyInfoBean.getUserList();
                                            if (userList != null && userList.size() > 0) {
                                                for (ESDeptUserListBean.CompanyInfoBean.DepartInfoBean.UserInfoBean bean : userList) {
                                                    bean.setDeptId(-2);
                                                }
                                                ESDeptUserListBean.CompanyInfoBean.DepartInfoBean tempDepart = new ESDeptUserListBean.CompanyInfoBean.DepartInfoBean();
                                                tempDepart.setCompanyId(companyId);
                                                tempDepart.setUserList(userList);
                                                tempDepart.setName("其他");
                                                tempDepart.setId(-2);
                                                deptListFirst.add(tempDepart);
                                            }
                                            iniUserData(deptListFirst, userId);
                                        }
                                    }
                                }
                            }
                        });
            }
        }).start();
    }


    /**
     * 遍历用户与部门
     */

    private void iniUserData(final
                             List<ESDeptUserListBean.CompanyInfoBean.DepartInfoBean> deptListFirst, int userId) {

        if (deptListFirst != null && deptListFirst.size() > 0) {
            for (ESDeptUserListBean.CompanyInfoBean.DepartInfoBean departBean : deptListFirst) {
                final int id = departBean.getId();
                //  数据库存储
                List<ESDepartInfo> esDepartInfos = DataSupport.where("departId=?", id + "").find(ESDepartInfo.class);
                if (esDepartInfos.size() > 0) {
                    ESDepartInfo departInfo = new ESDepartInfo();
                    departInfo.setCompanyId(companyId);
                    departInfo.setDepartId(id);
                    departInfo.setParentId(-1);
                    departInfo.setCompanyName(companyName);
                    departInfo.setDepartName(departBean.getName());
                    departInfo.updateAll("departId=?", id + "");
                } else {
                    ESDepartInfo departInfo = new ESDepartInfo();
                    departInfo.setCompanyId(companyId);
                    departInfo.setDepartId(id);
                    departInfo.setParentId(-1);
                    departInfo.setCompanyName(companyName);
                    departInfo.setDepartName(departBean.getName());
                    departInfo.save();
                }

                if (firstDepartFlag == 1) {
                    firstDepartId = id;
                    firstDepartName = departBean.getName();
                }

                List<ESDeptUserListBean.CompanyInfoBean.DepartInfoBean.UserInfoBean> userList = departBean.getUserList();
                if (userList != null && userList.size() > 0) {
                    synchronized (departBean) {
                        for (ESDeptUserListBean.CompanyInfoBean.DepartInfoBean.UserInfoBean userBean : userList) {
                            //  存储用户
                            List<ESPersonInfo> esPersonInfos = DataSupport.where("userId=?", userBean.getUserId() + "").find(ESPersonInfo.class);
                            if (esPersonInfos.size() > 0) {
                                ESPersonInfo personInfo = new ESPersonInfo();
                                personInfo.setDepartId(userBean.getDeptId());
                                personInfo.setCompanyId(companyId);
                                personInfo.setCompanyName(companyName);
                                personInfo.setFirstDepartName(firstDepartName);
                                personInfo.setFirstDepartId(firstDepartId);
                                personInfo.setEmail(userBean.getEmail());
                                personInfo.setHxId("u" + userBean.getUserId());
                                personInfo.setMobile(userBean.getMobile());
                                personInfo.setName(userBean.getName());
                                personInfo.setSex(userBean.getSex());
                                personInfo.setUserface(userBean.getUserFace());
                                personInfo.setUserId(userBean.getUserId());
                                personInfo.setUsername(userBean.getUsername());
                                personInfo.updateAll("userId=?", userBean.getUserId() + "");
                            } else {
                                ESPersonInfo personInfo = new ESPersonInfo();
                                personInfo.setDepartId(userBean.getDeptId());
                                personInfo.setCompanyId(companyId);
                                personInfo.setFirstDepartId(firstDepartId);
                                personInfo.setCompanyName(companyName);
                                personInfo.setFirstDepartName(firstDepartName);
                                personInfo.setEmail(userBean.getEmail());
                                //  环信名称
                                personInfo.setHxId("u" + userBean.getUserId());
                                personInfo.setMobile(userBean.getMobile());
                                personInfo.setName(userBean.getName());
                                personInfo.setSex(userBean.getSex());
                                personInfo.setUserface(userBean.getUserFace());
                                personInfo.setUserId(userBean.getUserId());
                                personInfo.setUsername(userBean.getUsername());
                                personInfo.save();
                            }
                            if (userId == userBean.getUserId()) {
                            }
                        }
                    }
                }

                //二部门
                if (departBean.getChildDeptList() != null && departBean.getChildDeptList().size() > 0) {
                    List<ESDeptUserListBean.CompanyInfoBean.DepartInfoBean> childDeptList = departBean.getChildDeptList();
                    for (ESDeptUserListBean.CompanyInfoBean.DepartInfoBean twoDepart : childDeptList) {
                        //  存储部门数据
                        List<ESDepartInfo> esDepartInfos1 = DataSupport.where("departId=? ", twoDepart.getId() + "").find(ESDepartInfo.class);
                        if (esDepartInfos1.size() > 0) {
                            ESDepartInfo departInfoOther = new ESDepartInfo();
                            departInfoOther.setCompanyId(companyId);
                            departInfoOther.setDepartId(twoDepart.getId());
                            departInfoOther.setParentId(twoDepart.getParentId());
                            departInfoOther.setCompanyName(companyName);
                            departInfoOther.setDepartName(twoDepart.getName());
                            departInfoOther.updateAll("departId=? ", twoDepart.getId() + "");
                        } else {
                            ESDepartInfo departInfoOther = new ESDepartInfo();
                            departInfoOther.setCompanyId(companyId);
                            departInfoOther.setDepartId(twoDepart.getId());
                            departInfoOther.setParentId(twoDepart.getParentId());
                            departInfoOther.setCompanyName(companyName);
                            departInfoOther.setDepartName(twoDepart.getName());
                            departInfoOther.save();
                        }
                        threeMethod(true, false, twoDepart);
                    }
                }
            }
        }
    }

    private void threeMethod(boolean isFirst, boolean twoB, final ESDeptUserListBean.CompanyInfoBean.DepartInfoBean departBean) {
        final int id = departBean.getId();

        if (isFirst) {
            departCount = 1;
        }

        departCount++;

        List<ESDeptUserListBean.CompanyInfoBean.DepartInfoBean.UserInfoBean> userList = departBean.getUserList();
        if (userList != null && userList.size() > 0) {
            synchronized (departBean) {
                for (ESDeptUserListBean.CompanyInfoBean.DepartInfoBean.UserInfoBean userBean : userList) {
                    //  存储用户
                    List<ESPersonInfo> esPersonInfos = DataSupport.where("userId=?", userBean.getUserId() + "").find(ESPersonInfo.class);
                    if (esPersonInfos.size() > 0) {
                        ESPersonInfo personInfo = new ESPersonInfo();
                        personInfo.setDepartId(userBean.getDeptId());
                        personInfo.setCompanyId(companyId);
                        personInfo.setFirstDepartId(firstDepartId);
                        personInfo.setCompanyName(companyName);
                        personInfo.setFirstDepartName(firstDepartName);
                        personInfo.setEmail(userBean.getEmail());
                        //  环信名称
                        personInfo.setHxId("u" + userBean.getUserId());
                        personInfo.setMobile(userBean.getMobile());
                        personInfo.setName(userBean.getName());
                        personInfo.setSex(userBean.getSex());
                        personInfo.setUserface(userBean.getUserFace());
                        personInfo.setUserId(userBean.getUserId());
                        personInfo.setUsername(userBean.getUsername());
                        personInfo.updateAll("userId=?", userBean.getUserId() + "");
                    } else {
                        ESPersonInfo personInfo = new ESPersonInfo();
                        personInfo.setDepartId(userBean.getDeptId());
                        personInfo.setCompanyId(companyId);
                        personInfo.setFirstDepartId(firstDepartId);
                        personInfo.setCompanyName(companyName);
                        personInfo.setFirstDepartName(firstDepartName);
                        personInfo.setEmail(userBean.getEmail());
                        //  环信名称
                        personInfo.setHxId("u" + userBean.getUserId());
                        personInfo.setMobile(userBean.getMobile());
                        personInfo.setName(userBean.getName());
                        personInfo.setSex(userBean.getSex());
                        personInfo.setUserface(userBean.getUserFace());
                        personInfo.setUserId(userBean.getUserId());
                        personInfo.setUsername(userBean.getUsername());
                        personInfo.save();
                    }
                }
            }
        }

        //子部门递归
        if (departBean.getChildDeptList() != null && departBean.getChildDeptList().size() > 0) {
            List<ESDeptUserListBean.CompanyInfoBean.DepartInfoBean> childDeptList = departBean.getChildDeptList();
            for (ESDeptUserListBean.CompanyInfoBean.DepartInfoBean bean : childDeptList) {
                //  存储部门数据
                List<ESDepartInfo> esDepartInfos1 = DataSupport.where("departId=? ", bean.getId() + "").find(ESDepartInfo.class);
                if (esDepartInfos1.size() > 0) {
                    ESDepartInfo departInfoOther = new ESDepartInfo();
                    departInfoOther.setCompanyId(companyId);
                    departInfoOther.setCompanyName(companyName);
                    departInfoOther.setDepartId(bean.getId());
                    departInfoOther.setParentId(bean.getParentId());
                    departInfoOther.setDepartName(bean.getName());
                    departInfoOther.updateAll("departId=? ", bean.getId() + "");
                } else {
                    ESDepartInfo departInfoOther = new ESDepartInfo();
                    departInfoOther.setCompanyId(companyId);
                    departInfoOther.setCompanyName(companyName);
                    departInfoOther.setDepartId(bean.getId());
                    departInfoOther.setParentId(bean.getParentId());
                    departInfoOther.setDepartName(bean.getName());
                    departInfoOther.save();
                }
                threeMethod(false, false, bean);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppContent.REQUEST_INSTALL_APK) {
            L.i("安装未知来源应用==");
            boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (hasInstallPermission) {
                L.i("可以安装，正在安装。。。。");

            }
        } else if (requestCode == ZxingActivity.REQUEST_ZXING && resultCode == ZxingActivity.RESULT_ZXING && data != null) {
            // 扫一扫 (消息 tab "+"): the app's own card ("u" + user id) opens that person's profile; other text is shown
            String zxingStr = data.getStringExtra(AppContent.ZXING_RESULT);
            if (zxingStr.matches(getString(R.string.huanxin_id) + "\\d+")) {
                ESPersonInfoDetailActivity.start(esContext, zxingStr);
            } else {
                T.showThort(esContext, zxingStr);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            T.showThort(esContext,"再按一次退出程序");
            final Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    tExit.cancel();
                }
            }, 2000);
        } else {
            ActivityManagerUtils.getInstance().exit();
        }
    }
}
