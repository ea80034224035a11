/*
 * Shows one notice's details, loaded from one of three endpoints chosen by the detailtype extra
 * that start() puts in the intent. getDetailInfoCommon fetches the data, and initShow fills the
 * title, the HTML body (rewritten by getNewContent for the WebView), the attachment list, the
 * state label and the read counts. Reviewers slide up an approve or reject panel; rejecting opens
 * a popup for a reason before the request is sent. Attachments are downloaded once into
 * AppContent.DOWN_FILE and then opened. The back arrow's listener is removed while the panel is up
 * and restored when it slides away.
 */
package cn.com.talrenor.fra_work.activity.notice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.adapter.notice.ESFilesAdapter;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeDetailBean;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.ESFileProvider;
import cn.com.talrenor.lib_utils.utils.ESHttpUtils;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.downfiles.DownFileUtils;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Retrofit;

/**
 * @类描述: 通知公告详情页面
 */
public class ESNoticeDetailActivity extends BaseActivity {
    /**
     * Dimmed backdrop behind the review panel: showCheckPop makes it visible and both hide
     * animations set it to GONE when they start.
     */
    private View rlBg;
    /**
     * 查看详情的3中不同方式
     */
    public final static int TYPE_MY_PUBLISH = 0; //我发布的通知公告列表
    /**
     * These values arrive as detailtype; getDetailInfoCommon picks the endpoint from them, and
     * initShow and initView use them to decide which controls to show.
     */
    public final static int TYPE_COMMON = 1; //普通列表列表
    public final static int TYPE_CHECK = 2; //待审核列表列表

    /***
     * 跳转详情的方式：见上面的三种方式
     */
    private int detailtype;
    /**
     * Read from the intent with default 0 and sent as the notice id in every request made by this
     * screen.
     */
    private int noticeId;
    /**
     * Read from the intent; only used as one of the three conditions for offering the forward
     * button.
     */
    private boolean isOut;
    private TextView tvRejectReason;
    private TextView tvInfo;
    private TextView tvTime;
    private ESMineTitleView titleBar;
    private WebView webViewNotice;
    private TextView tvReadState;
    private TextView tvDetailTitle;
    private ImageView ivBack;
    private Object detailInfo;
    /**
     * Copied from the loaded detail. A value of 1 adds the highlighted prefix to the title, and
     * the value is passed on to the publish screen when forwarding.
     */
    private int important;
    private Spanned spanned;
    private ListView listViewFiles;
    /**
     * Backing list shared by reference with esFilesAdapter, so list positions match click
     * positions. initShow appends to it and then notifies the adapter.
     */
    private List<ESNoticeDetailBean.ResultEntity.NoticeFileListEntity> filesList = new ArrayList<>();
    /**
     * Attachments handed to the publish screen when forwarding; initShow clears and refills it
     * from each loaded detail.
     */
    private List<ESNoticeDetailBean.ResultEntity.NoticeFileListEntity> fileTranspond = new ArrayList<>();
    private ESFilesAdapter esFilesAdapter;
    private TextView tvState;
    private TextView rightButton;
    /**
     * Set to true only when initView creates the forward button.
     */
    private boolean isTranspod;
    /**
     * Title and content are kept from the loaded detail so the forward action can prefill the
     * publish screen.
     */
    private String noticeTitle;
    private String noticeContent;
    private TextView tvButtonCheck;
    private RelativeLayout rlPopCheck;
    private TextView tvCheckAllow;
    private TextView tvCheckReject;
    private TextView tvCheckCancel;
    private int checkState;
    /**
     * Set to false when approve or reject is tapped. The approve callbacks and the end of the
     * reject panel animation set it back to true.
     */
    private boolean isCanClick = true;
    /**
     * Popup that holds the reject reason. It stays null until showReject first runs, so onKeyDown
     * checks for null before using it.
     */
    private ESPopUpWindowBuilder builder;
    /**
     * These views come from the reject popup layout and stay null until showReject inflates it;
     * onClick compares the clicked view against them.
     */
    private TextView tvCancel, tvConfirm;
    private EditText etSeason;
    private RelativeLayout rlParents;
    private ImageView ivNoData;
    private ScrollView svContent;
    private int categoryId;
    /**
     * Filled only for TYPE_MY_PUBLISH. Tapping the read state opens the receiver list only when
     * this is non-null.
     */
    private List<ESNoticeDetailBean.ResultEntity.NoticeUserListEntity> noticeUserList;
    /**
     * Comes from the "notice_publisher_limit" preference, defaulting to false, and gates the
     * forward button.
     */
    private boolean isPublisher;

    /**
     * Launch entry point; the extra keys must match the ones read in beforSetContentView.
     */
    public static void start(Context context, int noticeId, boolean isOut, int detailtype) {
        Intent intent = new Intent(context, ESNoticeDetailActivity.class);
        intent.putExtra("noticeId", noticeId);
        intent.putExtra("isOut", isOut);
        intent.putExtra("detailtype", detailtype);
        context.startActivity(intent);

    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        noticeId = getIntent().getIntExtra("noticeId", 0);
        isOut = getIntent().getBooleanExtra("isOut", false); //判断是否是接收的公告
        // A missing extra gives 0, which equals TYPE_MY_PUBLISH, so such a launch loads the
        // publisher endpoint.
        detailtype = getIntent().getIntExtra("detailtype", 0); //0--------（主逻辑通知通告）
        isShowNetWorkState = true;

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {

        titleBar = (ESMineTitleView) findView(R.id.es_title_detail);
        tvDetailTitle = (TextView) findView(R.id.tv_detail_title);
        tvInfo = (TextView) findView(R.id.tv_info);
        tvTime = (TextView) findView(R.id.tv_time);
        tvReadState = (TextView) findView(R.id.tv_read_state);
        webViewNotice = (WebView) findView(R.id.webview_notice);
        listViewFiles = (ListView) findView(R.id.listview_files);
        tvState = (TextView) findView(R.id.tv_state);
        tvRejectReason = (TextView) findView(R.id.tv_reject_reason);
        tvButtonCheck = (TextView) findView(R.id.tv_button_check);
        rlPopCheck = (RelativeLayout) findView(R.id.rl_pop_check);
        tvCheckAllow = (TextView) findView(R.id.tv_check_allow);
        tvCheckReject = (TextView) findView(R.id.tv_check_reject);
        tvCheckCancel = (TextView) findView(R.id.tv_check_cancel);
        rlParents = (RelativeLayout) findView(R.id.rl_parents);
        rlBg = findView(R.id.rl_bg);
        ivNoData = (ImageView) findView(R.id.iv_no_data);
        svContent = (ScrollView) findView(R.id.sv_content);
        addClick(tvCheckAllow);
        addClick(tvCheckReject);
        addClick(tvCheckCancel);
        addClick(tvButtonCheck);
        titleBar.setTextTitle("公告详情", 1);
        isPublisher = PreferenceUtils.getPrefBoolean(esContext, "notice_publisher_limit", false);
        // Forwarding needs all three conditions: the common list, the publisher preference and an
        // isOut notice. Otherwise rightButton stays null.
        if (detailtype == TYPE_COMMON && isPublisher&&isOut) { //普通列表进来可以支持转发
            isTranspod = true;
            rightButton = titleBar.setRightTextButton("转发");
            addClick(rightButton);
            titleBar.setRightTextColor(R.color.word_blue);
        }
        // The back icon is kept in a field so showCheckPop can clear its listener and the hide
        // animations can register it again.
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        // The adapter holds filesList itself, so later addAll plus notifyDataSetChanged is enough
        // to show the attachments.
        esFilesAdapter = new ESFilesAdapter(esContext, filesList);
        esFilesAdapter.setShowCha(false);
        listViewFiles.setAdapter(esFilesAdapter);
        initListener();
    }


    private void initListener() {
        listViewFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the clicked entry from filesList at the same position and converts its
                // stored path with ESHttpUtils.getFilePath before opening it.
                openFile(filesList.get(position).getId(), ESHttpUtils.getFilePath(filesList.get(position).getFilePath()), filesList.get(position).getFileName());
            }
        });
        addClick(tvReadState);
    }

    @Override
    protected void initData() {
        getDetailInfoCommon();
    }

    /**
     * Dispatches on view identity. The forward check sits outside the else-if chain and is tested
     * after it for every click.
     */
    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(tvReadState)) {
            if (noticeUserList != null) {
                ESNoticeReciveListActivity.start(esContext, noticeUserList);
            }
        } else if (v.equals(tvButtonCheck)) {
            showCheckPop();
        } else if (v.equals(tvCheckAllow)) {
            // Approval sends its request right away; isCanClick is restored in either callback of
            // allowCheck.
            isCanClick = false;
            allowCheck();
        } else if (v.equals(tvCheckReject)) {
            // Rejection first slides the panel away; hintCheckPop opens the reason popup only when
            // that animation ends.
            isCanClick = false;
            hintCheckPop();
        } else if (v.equals(tvCheckCancel)) {
            hindPop();
        } else if (v.equals(tvCancel)) {
            if (builder != null) {
                builder.dissMiss();
            }
        } else if (v.equals(tvConfirm)) {
            // A reason that is blank after trimming keeps the popup open and sends nothing.
            if (etSeason.getText().toString().trim().isEmpty()) {
                T.showThort(esContext, "请输入驳回理由");
                return;
            }
            // The popup is dismissed before the request. addRejectSeason still reads etSeason
            // later, because the field keeps the view after dismissal.
            builder.dissMiss();
            addRejectSeason();
        }
        //点击转发按钮的操--------------------filesTranspod
        if (rightButton != null && rightButton.equals(v)) {
            ESNoticePublishActivity.start(esContext, noticeTitle, noticeContent, important, isTranspod, fileTranspond, noticeId);
        }
    }

    /**
     * Slides the review panel from 0 down by the screen height over 500 ms. The backdrop hides as
     * it starts; at the end the panel becomes GONE and the back icon listener cleared by
     * showCheckPop is added again.
     */
    private void hindPop() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlPopCheck, "translationY", 0, SystemComUtils.getScreenHeight(esContext));
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rlPopCheck.setVisibility(View.GONE);
                addClick(ivBack);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                rlBg.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * 添加驳回的理由
     */
    private void addRejectSeason() {

        // Sends the check result 2 with the trimmed reason. Code 1 means success and closes the
        // screen; any other code or a request error only shows a failure toast and keeps the
        // screen open.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class).checkReject(accessToken, noticeId, 2, etSeason.getText().toString().trim())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onSuceess(BaseReponseResult data) {
                                int code = data.getCode();
                                if (code == 1) {
                                    T.showThort(esContext, "驳回成功");
                                    finish();
                                } else {
                                    L.i("驳回失败===", code + "\n" + data.getMsg());
                                    T.showThort(esContext, "驳回失败");
                                }
                            }

                            @Override
                            protected void onError(String msg, int status) {
                                T.showThort(esContext, "驳回失败");
                            }
                        });

            }
        }).start();
    }

    /**
     * 显示审核驳回弹窗
     */
    private void hintCheckPop() {
        // Same slide-out as hindPop, but over 300 ms. At the end it also resets isCanClick and
        // restores the back listener before opening the reason popup, so the popup appears only
        // after the panel is gone.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlPopCheck, "translationY", 0, SystemComUtils.getScreenHeight(esContext));
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rlPopCheck.setVisibility(View.GONE);
                rlBg.setVisibility(View.GONE);
                isCanClick = true;
                addClick(ivBack);
                showReject();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                rlBg.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * 展示驳回理由的弹窗
     */
    private void showReject() {
        // Each call inflates a fresh popup and replaces builder and the three view fields, then
        // registers the two buttons with the shared click handler.
        View view = View.inflate(esContext, R.layout.pop_input_reject_reson, null);
        builder = new ESPopUpWindowBuilder(esContext, view).setFullWidthScreen().setBackAlpha(0.5f).showAtLocation(rlParents, Gravity.CENTER, 0, 0);
        etSeason = (EditText) view.findViewById(R.id.et_reason);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        addClick(tvCancel);
        addClick(tvConfirm);

    }

    /**
     * 显示审核弹窗
     */
    private void showCheckPop() {
        // Slides the panel up from one screen height to 0 over 300 ms. It becomes visible when the
        // animation starts so it is drawn while moving. At the end the back icon's listener is
        // cleared so it cannot close the screen under the panel; the hardware back key is handled
        // in onKeyDown.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlPopCheck, "translationY", SystemComUtils.getScreenHeight(esContext), 0);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (rlPopCheck.getVisibility() == View.GONE) {
                    rlPopCheck.setVisibility(View.VISIBLE);
                }
                rlBg.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ivBack.setOnClickListener(null);

            }
        });
        animator.start();
    }

    /**
     * 通过
     */
    private void allowCheck() {
        L.i("审核请求参数==", noticeId + "");
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Approval posts check result 1 for this notice; rejection uses 2 in
                // addRejectSeason.
                retrofit.create(ESHttpService.class).checkAllow(accessToken, noticeId, 1)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onSuceess(BaseReponseResult data) {
                                int code = data.getCode();
                                isCanClick = true;
                                if (code == 1) {
                                    T.showThort(esContext, "审核成功");
                                    finish();
                                } else {
                                    L.i("审核失败===", code + "\n" + data.getMsg());
                                    // Shows the server's message when there is one and falls back
                                    // to a fixed failure text when it is null.
                                    T.showThort(esContext, data.getMsg() == null ? "审核失败" : data.getMsg());
                                }
                            }

                            @Override
                            protected void onError(String msg, int status) {
                                // A request error only re-enables isCanClick and shows no message.
                                isCanClick = true;

                            }
                        });

            }
        }).start();

    }

    /**
     * 打开附件-------------------------------------------------------------------------------------------------------------------------------
     *
     * @param fileId
     * @param filePath
     * @param fileName
     */
    private void openFile(final int fileId, final String filePath, final String fileName) {

        // An empty server path means there is no attachment, so nothing is downloaded.
        if (filePath.isEmpty()) {
            T.showThort(esContext, "没有附件");
            return;
        }

        // Keeps only the last path segment of the name, for example "docs/a.pdf" becomes "a.pdf",
        // and String.valueOf turns a null name into "null". Empty, "." and ".." are refused, so
        // the local file sits directly under the download folder.
        final String localName = new File(String.valueOf(fileName)).getName();
        if (localName.isEmpty() || ".".equals(localName) || "..".equals(localName)) {
            setShowToastText("文件路径错误");
            return;
        }

        File tempFile = new File(AppContent.DOWN_FILE + localName);
        File parentFile = new File(AppContent.DOWN_FILE);
        // A file already present under that name skips the download and goes straight to the open
        // prompt.
        if (tempFile.exists()) {
            showOpenFileDialog(localName, tempFile);
        } else {
            AlertDialog dialog = new AlertDialog.Builder(esContext)
                    .setTitle("下载附件")
                    .setMessage("附件：" + fileName)
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming fetches the real download address by attachment id, then
                            // downloads under localName.
                            getDownFilePath(fileId, filePath, localName);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
            dialog.show();
        }

    }

    /**
     * 显示是否调取第三方软件打开文件
     *
     * @param fileName
     * @param tempFile
     */
    private void showOpenFileDialog(final String fileName, final File tempFile) {
        AlertDialog alertDialog = new AlertDialog.Builder(esContext)
                .setMessage("附件：" + fileName)
                .setTitle("是否打开文件")
                .setNegativeButton("否", null)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // A MIME type containing "image" opens the in-app image pager with a
                        // single item at position 0. Any other type is handed to
                        // FileUtil.openFile.
                        if (FileUtil.getMIMEType(tempFile).contains("image")) {
                            //查看图片
                            ArrayList<MediaDataBean> imageList = new ArrayList<MediaDataBean>();
                            MediaDataBean imageInfo = new MediaDataBean();
                            // The pager path is built from DOWN_FILE and the name, not taken from
                            // tempFile.
                            imageInfo.setMediaPath(AppContent.DOWN_FILE + fileName);
                            imageInfo.setType(0);
                            imageInfo.setPosition(0);
                            imageList.add(imageInfo);
                            ImagePagerActivity.start(esContext,imageList,imageList.get(0).getPosition());
                        } else {
                            FileUtil.openFile(esContext, tempFile);
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * ApiFunction unwraps the response into the download address string, which is passed to
     * downFiles. A failure shows the "file path error" toast and logs the status.
     */
    private void getDownFilePath(final int id, final String filePath, final String fileName) {
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class).getDownFilePath(accessToken, id)
                        .map(new ApiFunction<String>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<String>() {
                            @Override
                            protected void onSuceess(String data) {
                                downFiles(fileName, data);
                            }

                            @Override
                            protected void onError(String msg, int status) {
                                setShowToastText("文件路径错误");
                                L.i("获取下载的路径失败==", msg + "==" + status);
                            }
                        });
            }
        }).start();

    }

    /**
     * DownFileUtils takes its parameters through the "down_file_name" and "down_file_path" keys;
     * its completion callback receives the saved file's path.
     */
    private void downFiles(final String fileName, final String downFilePath) {
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("down_file_name", fileName);
        mHashMap.put("down_file_path", downFilePath);
        DownFileUtils downFileUtils = new DownFileUtils(esContext, mHashMap);
        downFileUtils.startDown();
        downFileUtils.setDownListener(new DownFileUtils.DownFileCompleteListener() {
            @Override
            public void onComleted(String filePath) {
                File tempFile = new File(filePath);
                Uri uri;
                // Android N and above need a FileProvider content URI for the file; older versions
                // use a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(ESNoticeDetailActivity.this, ESFileProvider.getAuthorities(esContext), tempFile);
                } else {
                    uri = Uri.fromFile(tempFile);
                }
                // Asks the media scanner to index the new file, then offers to open it with the
                // same prompt as a cached file.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(tempFile));
                sendBroadcast(intent);

                showOpenFileDialog(fileName, tempFile);
            }
        });
    }

    /**
     * @方法描述: 获取通知公告详情
     */
    public void getDetailInfoCommon() {
        // The loading indicator is dismissed in the error callback and in the success callback
        // when data is non-null.
        showLoading("正在加载...");
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<ESNoticeDetailBean.ResultEntity>> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                L.i("通知公告详情页走的哪个==", detailtype + "");

                // Picks the publisher, common or review endpoint from detailtype; all three return
                // the same result type.
                if (detailtype == TYPE_MY_PUBLISH) { //我发布的通知公告列表
                    flowable = esHttpService.getNoticeDetailPublisher(accessToken, noticeId);
                } else if (detailtype == TYPE_COMMON) { //普通接受的通知公告列表
                    flowable = esHttpService.getNoticeDetail(accessToken, noticeId);
                } else if (detailtype == TYPE_CHECK) { //待审核列表列表
                    flowable = esHttpService.getCheckDetail(accessToken, noticeId);
                }

                // ApiFunction unwraps the ResultEntity from the BaseReponseResult before it
                // reaches the subscriber on the main thread.
                flowable.map(new ApiFunction<ESNoticeDetailBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ESNoticeDetailBean.ResultEntity>() {
                            @Override
                            protected void onSuceess(ESNoticeDetailBean.ResultEntity data) {
                                if (data != null) {
                                    L.i("获取详情信息==", data.toString());
                                    disMissLoading();
                                    initShow(data);
                                }

                            }

                            @Override
                            protected void onError(String msg, int status) {
                                L.i("获取详情页失败==", msg + "==" + status);
                                disMissLoading();
                                T.showThort(esContext, "加载失败");

                            }
                        });
            }
        }).start();

    }

    /**
     * 展示详情
     *
     * @param resultEntity
     */
    private void initShow(ESNoticeDetailBean.ResultEntity resultEntity) {
        // Builds the title as HTML. important == 1 adds a blue prefix before the grey title text;
        // any other value shows only the title.
        important = resultEntity.getImportant();
        noticeTitle = resultEntity.getTitle();
        if (noticeTitle != null) {
            if (important == 1) {
                spanned = Html.fromHtml("<font color=#3997F9 size = 16>重要：</font><font color=#333333 size = 16>" + noticeTitle + "</font>");
            } else {
                spanned = Html.fromHtml("<font color=#333333 size = 16>" + noticeTitle + "</font>");
            }
            tvDetailTitle.setText(spanned);
        }
        // The content is stored for forwarding and rendered only when non-null.
        if (resultEntity.getContent() != null) {
            noticeContent = resultEntity.getContent();
            setWebView(resultEntity.getContent());
        }
        tvInfo.setText(resultEntity.getCompanyName());
        String timeText;
        // A publish time of 0 falls back to the creation time. For example, publishTime 0 with
        // createdTime T shows T formatted by ESDateUtil.
        timeText = ESDateUtil.getTimeForLong(resultEntity.getPublishTime() == 0 ? resultEntity.getCreatedTime() : resultEntity.getPublishTime());
        tvTime.setText(timeText);
        int state = resultEntity.getState(); //通知通告的状态
        //只有审核的列表进行审核状态的编辑
        if (detailtype == TYPE_CHECK && state == 1) {
            tvButtonCheck.setVisibility(View.VISIBLE);
        }

        // State 3 shows the rejected label and hides the read state. The reason line appears only
        // when there is exactly one check record, and a null reason shows as an empty string.
        if (state == 3) { //驳回
            tvState.setVisibility(View.VISIBLE);
            tvState.setText("已驳回");
            tvReadState.setVisibility(View.GONE);
            List<ESNoticeDetailBean.ResultEntity.NoticeCheckRecordListEntity> noticeCheckRecordList = resultEntity.getNoticeCheckRecordList();
            if (noticeCheckRecordList != null && noticeCheckRecordList.size() == 1) { //驳回理由
                ESNoticeDetailBean.ResultEntity.NoticeCheckRecordListEntity isChecked = noticeCheckRecordList.get(0);
                tvRejectReason.setVisibility(View.VISIBLE);
                String reason = isChecked.getReason() == null ? "" : isChecked.getReason();
                tvRejectReason.setText(getString(R.string.notice_reject_reason, reason));
            }
        } else if (state == 2) { //已发布
            // For state 2, read counts are shown only to the publisher's own list.
            if (detailtype == TYPE_MY_PUBLISH) {
                tvReadState.setVisibility(View.VISIBLE);
            }
        } else if (state == 1) { //待审核
            tvState.setVisibility(View.VISIBLE);
            tvState.setText("待审核");
            tvReadState.setVisibility(View.GONE);

        } else if (state == 4) { //已经撤销
            // State 4 hides the whole scroll content and shows the empty image instead.
            tvState.setVisibility(View.VISIBLE);
            tvState.setText("已撤销");
            tvReadState.setVisibility(View.GONE);
            ivNoData.setVisibility(View.VISIBLE);
            svContent.setVisibility(View.GONE);
        }


        // A null or empty attachment list leaves both lists as they were. Otherwise the forward
        // list is replaced and the display list is appended to.
        List<ESNoticeDetailBean.ResultEntity.NoticeFileListEntity> noticeFileList = resultEntity.getNoticeFileList();
        if (noticeFileList != null && noticeFileList.size() > 0) {
            fileTranspond.clear();
            fileTranspond.addAll(noticeFileList);
            filesList.addAll(noticeFileList);
            esFilesAdapter.notifyDataSetChanged();

        }
        // Receivers are loaded only on the publisher's own list, and read counts are computed only
        // when there is at least one receiver.
        if (detailtype == TYPE_MY_PUBLISH) {
            noticeUserList = resultEntity.getNoticeUserList();
            if (noticeUserList != null && noticeUserList.size() > 0) {
                dealWith(noticeUserList);
            }
        }


    }

    /**
     * 处理接收的人的逻辑
     *
     * @param resultEntity
     */
    private void dealWith(List<ESNoticeDetailBean.ResultEntity.NoticeUserListEntity> resultEntity) {
        // Counts viewState 1 as unread and 2 as read; any other value is counted in neither. For
        // example, states [1, 2, 2, 3] give 2 read and 1 unread, which fill the string in read,
        // unread order.
        int alreadyLook = 0;
        int noLook = 0;
        for (ESNoticeDetailBean.ResultEntity.NoticeUserListEntity reciveUser : resultEntity) {
            if (reciveUser.getViewState() == 1) { //1未读，2已读
                noLook++;
                continue;
            }
            if (reciveUser.getViewState() == 2) { //1未读，2已读
                alreadyLook++;

            }
        }
        if (detailtype == TYPE_MY_PUBLISH) {
            tvReadState.setText(getString(R.string.notice_look_state, alreadyLook + "", noLook + ""));
        }
    }

    /***
     * 显示走内容
     *
     * @param content
     */
    private void setWebView(String content) {
        // Turns on JavaScript, zoom with hidden controls, and mixed content on API 21 and above.
        // It then loads the HTML rewritten by getNewContent as UTF-8 text/html with a null base
        // URL.
        L.i("获取通知公告内容-==", content);
        webViewNotice.getSettings().setJavaScriptEnabled(true);
        webViewNotice.getSettings().setSupportZoom(true);
        //是否支持缩放
        webViewNotice.getSettings().setBuiltInZoomControls(true);
        //启用或禁用WebView内置缩放机制。
        webViewNotice.getSettings().setDisplayZoomControls(false);
        //在使用WebView内置缩放机制时，禁止显示显示屏缩放控制。如果builtInZoomControls也为true,则仅隐藏屏幕上的缩放控制
        webViewNotice.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        webViewNotice.setWebChromeClient(new WebChromeClient());
        webViewNotice.setWebViewClient(new WebViewClient());
        webViewNotice.getSettings().setDefaultTextEncodingName("UTF-8");
        webViewNotice.getSettings().setBlockNetworkImage(false);//解决图片不显示
        //5.0以上开放混合模式
        if (Build.VERSION.SDK_INT >= 21) {
            webViewNotice.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webViewNotice.loadDataWithBaseURL(null, getNewContent(content), "text/html", "UTF-8", null);
    }

    /**
     * Jsoup parses the fragment into a full document, so doc.toString() returns it wrapped in
     * html, head and body. Only img tags that have a width attribute are examined.
     */
    private String getNewContent(String htmltext) {

        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            List<Attribute> attributeList = element.attributes().asList();
            //获取图片的原宽度
            String widthStr = null;
            if (attributeList != null && attributeList.size() > 0) {
                for (Attribute attribute : attributeList) {
                    if (attribute.getKey().equals("width")) {
                        widthStr = attribute.getValue();
                    }
                }
            }
            // A numeric width wider than the screen in pixels is replaced with 100% and auto
            // height. With a 1080 px screen, width="1200" is replaced, width="800" is kept, and
            // width="50%" fails to parse and is left as is.
            if (!StringUtil.isBlank(widthStr)) {
                int screenWidth = SystemComUtils.getScreenWidth(this);
                try {
                    Float width = Float.parseFloat(widthStr);
                    if (width > screenWidth) {
                        element.attr("width", "100%").attr("height", "auto");

                    }
                } catch (NumberFormatException e) {
                    //不处理
                }
            }

        }
        // 获取经过处理过的html文本
        return doc.toString();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back press closes one layer and is always consumed. While the panel is visible,
        // hindPop starts but the panel stays VISIBLE until its animation ends, so the finish check
        // fails on that press. A showing popup is dismissed the same way. Only when the panel is
        // GONE and no popup is showing does the screen finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (rlPopCheck.getVisibility() == View.VISIBLE) {
                hindPop();
            }
            if (builder != null && builder.getPopupWindow().isShowing()) {
                builder.dissMiss();
            }
            if (rlPopCheck.getVisibility() == View.GONE && (builder == null || (builder != null && !builder.getPopupWindow().isShowing()))) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
