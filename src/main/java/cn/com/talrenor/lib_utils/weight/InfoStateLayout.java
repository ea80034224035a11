/*
 * Overlays two messages inside a fixed-height strip: a centered toast TextView and a full-size
 * network panel with an icon to the right of its text. Creating the view registers a connectivity
 * broadcast receiver with itself as the callback. A callback with code 444 shows the network
 * panel, and any other code closes it. tsShow either schedules an auto-close through a Timer whose
 * task messages the Handler, or, when closeType is true, leaves the toast open until it is
 * clicked. Setters return this for chaining. onDestory cancels the timer, unregisters the receiver
 * and detaches the view from the parent given by setActivityParentView.
 */
package cn.com.talrenor.lib_utils.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.utils.AnimationUtils;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.SystemBroadUtils.NetWorkBroadReceiver;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description 消息提示自定义view  包含网络状态改变显示 提示信息提醒 等
 */
public class InfoStateLayout extends RelativeLayout implements View.OnClickListener, NetWorkBroadReceiver.NetWorkInfoStateListener {
    private Context context;
    //两秒自动关闭
    private int closeSelfTime = 2000;
    private ViewGroup activityParentView;
    private ViewGroup.LayoutParams layoutActivityParent;
    //网络向功能件
    private NetWorkBroadReceiver.NetWorkInfoStateListener listenerNet;
    private NetWorkBroadReceiver netWorkBroadReceiver;
    private IntentFilter intentFilter;
    private boolean isCanShowNet = true;//是否显示网络提示
    private RelativeLayout rlNetStateInfo;
    private ImageView ivInfostate;
    private TextView tvNetWorkInfo;
    private TextView textViewToast;
    //传递控制点击事件
    private TSClickListener listener;
    /**
     * Used both as the toast view's id and as the handler message code, and onClick matches clicks
     * against it.
     */
    private static final int TV_TS = 0;

    /**
     * Fixed ids let the icon's RIGHT_OF rule refer to the network text view inside rlNetStateInfo.
     */
    private static final int TV_NET_ID = 111;
    private static final int IV_NET_ID = 222;
    private LayoutParams layoutTS, layoutNetParents, layoutParents;

    private TimerTask taskClose;
    private Timer timerClose;

    /**
     * 响应类型 2
     */
    public final static int TYPE_NET = 2;
    /**
     * 响应类型 1：正常点击事件
     */
    public final static int TYPE_TS = 1;

    /**
     * True keeps the toast open until it is clicked; false closes it automatically. It is read
     * only when tsShow opens the toast.
     */
    private boolean closeType;
    private boolean canClick = true;
    /**
     * In dp; initView overwrites it from R.integer.integer_title_height.
     */
    private int layoutHeight = 48;
    private int widthSize;
    private int heightSize;
    /**
     * 边距单位为DP
     */
    public static final float PADDING_INT = 10.0f;

    /**
     * layoutHeight converted to pixels and used as this view's own height.
     */
    private int mainTop;

    //是否隐藏提示
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dissMissTs();
            // Stops the repeating timer after its first close message, so later periods do not
            // fire again.
            if (timerClose != null) timerClose.cancel(); // onDestory may have cancelled and dropped it already
        }
    };

    public InfoStateLayout(Context context) {
        super(context);

        initView(context, null);
    }

    public InfoStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public InfoStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        // Stores the latest measured width and height from the parent's measure specs.
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
    }

    @SuppressLint("ResourceAsColor")
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        layoutHeight = context.getResources().getInteger(R.integer.integer_title_height);
        mainTop = DensityUtil.dip2px(context, layoutHeight);
        textViewToast = new TextView(context);

        // The MATCH_PARENT height is replaced on the next line by a fixed 30dp.
        layoutTS = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        //高度为固定
        layoutTS.height = DensityUtil.dip2px(context, 30);
        textViewToast.setGravity(Gravity.CENTER);
        textViewToast.setId(TV_TS);
        textViewToast.setBackground(context.getResources().getDrawable(R.drawable.infostatelayout_selector_toast));
        layoutTS.addRule(CENTER_IN_PARENT);
        textViewToast.setPadding(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);
        textViewToast.setVisibility(GONE);
        textViewToast.setTextColor(context.getResources().getColor(R.color.app_white));
        textViewToast.setTextSize(12);

        //网络状态详情布局设置

        layoutNetParents = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rlNetStateInfo = new RelativeLayout(context);
        LayoutParams rlTvNet = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvNetWorkInfo = new TextView(context);
        tvNetWorkInfo.setId(TV_NET_ID);
        tvNetWorkInfo.setGravity(Gravity.CENTER);
        tvNetWorkInfo.setPadding(DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10), 0);

        rlTvNet.addRule(CENTER_IN_PARENT);
        RelativeLayout.LayoutParams rlImag = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivInfostate = new ImageView(context);
        ivInfostate.setId(IV_NET_ID);
        ivInfostate.setVisibility(GONE);
        // RIGHT_OF works only because tvNetWorkInfo was given TV_NET_ID above.
        rlImag.addRule(RelativeLayout.RIGHT_OF, TV_NET_ID);
        rlNetStateInfo.addView(ivInfostate, rlImag);
        rlNetStateInfo.addView(tvNetWorkInfo, rlTvNet);
        textViewToast.setVisibility(GONE);
        rlNetStateInfo.setVisibility(GONE);
        this.addView(textViewToast, layoutTS);
        // The network panel is added after the toast, so it draws above it when both are visible.
        this.addView(rlNetStateInfo, layoutNetParents);

        layoutParents = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParents.height = mainTop;
        this.setLayoutParams(layoutParents);
        // Registration happens on construction, so every instance needs a matching onDestory call
        // to unregister.
        initNetState(context);
    }

    /**
     * 修改UI显示位置
     *
     * @param position 单位为DP
     */
    public void setShowPostion(int position) {
        // Converts the dp offset to a pixel top margin and reapplies the shared layoutParents so
        // the new margin takes effect.
        layoutParents.setMargins(0, DensityUtil.dip2px(context, position), 0, 0);
        this.setLayoutParams(layoutParents);
    }

    private void initNetState(Context context) {
        try {
            // An existing receiver is reused. Any failure is printed and swallowed, which leaves
            // the view with no network callbacks.
            if (netWorkBroadReceiver == null)
                netWorkBroadReceiver = new NetWorkBroadReceiver();
            intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The listener is set before registering, so the first broadcast already reaches
            // callBackInternetInfo.
            netWorkBroadReceiver.setNetWorkBroadListener(this);
            context.registerReceiver(netWorkBroadReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置关联的父类view
     *
     * @param activityParentView
     */
    public void setActivityParentView(ViewGroup activityParentView) {
        this.activityParentView = activityParentView;
    }

    public TextView getTextViewToast() {
        return textViewToast;
    }

    public TextView getTextNet() {
        return tvNetWorkInfo;
    }

    /**
     * 设置提示信息高度
     *
     * @param heightDp 单位 dp
     * @return
     */
    public InfoStateLayout setTSHeight(int heightDp) {
        //高度为固定
        layoutTS.height = DensityUtil.dip2px(context, heightDp);
        // layoutTS is changed in place, so a layout pass is requested to apply the new height.
        textViewToast.requestLayout();
        return returnLayout();
    }

    public InfoStateLayout setTSTextSize(int size) {
        textViewToast.setTextSize(size);
        return returnLayout();
    }

    /**
     * 设置提示信息背景 默认 infostatelayout_selector_toast
     *
     * @param resourceID 自建背景资源
     * @return
     */

    public InfoStateLayout setToastBackGround(int resourceID) {
        textViewToast.setBackgroundResource(resourceID);
        return returnLayout();
    }

    /**
     * 设置网络提示信息背景 默认infostatelayout_shape_net
     *
     * @param resourceID 自建背景资源
     * @return
     */
    public InfoStateLayout setNetInoBackGround(int resourceID) {
        rlNetStateInfo.setBackgroundResource(resourceID);
        return returnLayout();
    }

    /**
     * 设置提示信息文本内容
     *
     * @param messge 默认无
     * @return
     */
    public InfoStateLayout setToastText(String messge) {
        // A null message keeps the previous text.
        if (messge != null)
            textViewToast.setText(messge);
        return returnLayout();
    }

    /**
     * 设置提示信息方本内容颜色
     *
     * @param color 默认为白色 R.color.app_white
     * @return
     */
    public InfoStateLayout setToastTextColor(int color) {
        textViewToast.setTextColor(color);
        return returnLayout();
    }

    public InfoStateLayout setNetText(String message) {
        tvNetWorkInfo.setText(message);
        return returnLayout();
    }

    public InfoStateLayout setNetText(int message) {
        // Takes a string resource id and resolves it through the context.
        tvNetWorkInfo.setText(context.getResources().getString(message));
        return returnLayout();
    }

    /**
     * 设置ts显示类型  默认 fasle 显示ts自然关闭
     *
     * @param isAlwaShow true不会自然关闭，可通过onClick事件响应 ,false自然关闭
     * @return
     */
    public InfoStateLayout setShowType(boolean isAlwaShow) {
        closeType = isAlwaShow;
        return returnLayout();
    }

    /**
     * 是否可以被点击关闭
     */
    public InfoStateLayout setCanClic(boolean canClic) {
        this.canClick = canClic;
        return returnLayout();
    }

    public InfoStateLayout returnLayout() {
        // this is never null inside an instance method, so this always returns the current
        // instance.
        return this == null ? new InfoStateLayout(context).setShowType(false) : this;
    }


    /**
     * 普通提示信息
     */
    public InfoStateLayout tsShow() {
        L.i("是否显示===", (textViewToast.getVisibility() == GONE) + "");
        // The toast opens only while it is GONE, so a repeat call while it is visible neither
        // restarts the animation nor reschedules the timer.
        if (textViewToast.getVisibility() == GONE) {
            textViewToast.setVisibility(VISIBLE);
            // Starts the view fully transparent before AnimationUtils.openAnimation runs.
            textViewToast.setAlpha(0);
            AnimationUtils.openAnimation(context, textViewToast);
            if (closeType) {
                if (canClick)
                    textViewToast.setOnClickListener(this);
            } else {
                // The click listener is removed so an auto-closing toast does not react to taps.
                textViewToast.setOnClickListener(null);
                initCloseSelf();
            }
        }
        return returnLayout();
    }


    /**
     * 网络提示信息
     */
    public InfoStateLayout netShow() {
        if (rlNetStateInfo.getVisibility() == GONE) {
            rlNetStateInfo.setVisibility(VISIBLE);
            rlNetStateInfo.setAlpha(0);
            AnimationUtils.openAnimation(context, rlNetStateInfo);
            // Raises the panel above the toast in this layout's drawing order.
            rlNetStateInfo.bringToFront();
        }
        return returnLayout();
    }

    /**
     * 关闭网络提示信息
     */
    public InfoStateLayout closeNetView() {
        // Runs the close animation only when the panel is showing; netShow reopens it only after
        // its visibility is back to GONE.
        if (rlNetStateInfo.getVisibility() == VISIBLE)
            AnimationUtils.colseAnimation(context, rlNetStateInfo);
        return returnLayout();
    }

    //自动倒计时关闭提示信息
    private void initCloseSelf() {
        // Cancels any previous countdown so only one close is pending.
        if (timerClose != null) {
            timerClose.cancel();
            timerClose = null;
        }

        timerClose = new Timer();
        taskClose = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(TV_TS);
            }
        };
        // The first run comes after closeSelfTime and then every 3000ms. Because the handler
        // cancels the timer on its first message, tsShow at 0ms leads to one dismissal at about
        // 2000ms.
        timerClose.schedule(taskClose, closeSelfTime, 3000);
    }

    /**
     * 关闭显示
     */
    public void dissMissTs() {
        // Closes only a visible toast; tsShow needs it to be GONE again before it can reopen.
        if (textViewToast.getVisibility() == VISIBLE)
            AnimationUtils.colseAnimation(context, textViewToast);
    }

    /**
     * 判断当前布局是否保持显示状态
     *
     * @return
     */
    public boolean isShowState() {
        // Reflects only the toast, not the network panel.
        return textViewToast.getVisibility() == VISIBLE;
    }

    public InfoStateLayout setInfoOnclickListener(TSClickListener listener) {
        this.listener = listener;
        return returnLayout();
    }

    @Override
    public void onClick(View v) {
        // Only the toast's id is handled: it closes the toast, then notifies the listener with
        // TYPE_TS.
        switch (v.getId()) {
            case TV_TS:
                dissMissTs();
                if (listener != null)
                    listener.infoOnClick(v, TYPE_TS);
                break;
            default:
                break;
        }
    }

    /**
     * 清除计时器和广播 在view 消除和activity destory时候调用
     */
    public void onDestory() {
        // Stopping the timer first prevents a late close message after teardown.
        if (timerClose != null) {
            timerClose.cancel();
            timerClose = null;
        }
        Intent intent = new Intent();
        intent.setAction(ConnectivityManager.CONNECTIVITY_ACTION);
        /************以下代码是获取能接收系统静态广播的所有监听器************/
        PackageManager packageManager = context.getPackageManager();
        // The receiver from initNetState is unregistered whatever this query for
        // CONNECTIVITY_ACTION receivers returns.
        List<ResolveInfo> resolveInfos = packageManager.queryBroadcastReceivers(intent, 0);

        if (netWorkBroadReceiver != null) {
            L.i("网络监听取消监听");
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException.
                // Because the field is not cleared, a second onDestory call reaches that case, and
                // the catch prints it.
                context.unregisterReceiver(netWorkBroadReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (activityParentView != null) {
            // Detaches only when a parent was provided through setActivityParentView.
            activityParentView.removeView(this);
        }
    }

    public void setCanShowNet(boolean isShow) {
        // Affects only whether a 444 callback shows the panel; other codes still close it.
        this.isCanShowNet = isShow;
    }

    @Override
    public void callBackInternetInfo(String message, int code) {
        //设置网络提示信息
        if (listenerNet != null) {
            // The external listener gets every callback before this view reacts, whatever the
            // code.
            listenerNet.callBackInternetInfo(message, code);
        }
        // 444 is the only code that fills and shows the panel; every other code closes it.
        if (code == 444) {
            setNetText(message);
            // The default background is reapplied on each 444 callback, replacing one set earlier
            // through setNetInoBackGround.
            setNetInoBackGround(R.drawable.infostatelayout_shape_net);
            if (isCanShowNet)
                netShow();
        } else {
            closeNetView();
        }
    }

    public void setNetInfoListener(NetWorkBroadReceiver.NetWorkInfoStateListener listenerNet) {
        this.listenerNet = listenerNet;
    }

    /**
     * Receives the clicked view and a type constant; only TYPE_TS is sent here.
     */
    public interface TSClickListener {
        void infoOnClick(View view, int type);
    }
}
