/*
 * Builds the screen for composing a notice: a title, a body, an importance switch, a category
 * picked from a server-loaded popup, and attachments chosen through the system content picker. The
 * Next button checks the inputs and hands them all to ESNoticePublishSelectedReciveActivity.start.
 * When opened through the forwarding overload of start, the fields are filled from intent extras
 * and the body is shown read-only in a WebView instead of the editor. The fields categoryId,
 * userType, publishState and importantState are set by the category popup and the switch, and
 * next() reads them. A category must be chosen before next() will move on, because categoryId
 * stays at -1 until then.
 */
package cn.com.talrenor.fra_work.activity.notice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.adapter.notice.ESFilesAdapter;
import cn.com.talrenor.fra_work.adapter.notice.ESNoticePopPublishTypeAdapter;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeChecker;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeDetailBean;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticePublishType;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.ActivityManagerUtils;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.MyUriUtils;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.mineitem.ESSettingButtonItemLayout;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Retrofit;

/**
 * Implements OnOffListener so that the importance switch reports each toggle back through onState
 * and offState, which keep importantState in step with it.
 */
public class ESNoticePublishActivity extends BaseActivity implements ESSettingButtonItemLayout.OnOffListener {

    private RelativeLayout rlNoticeType;
    private EditText etNoticeTitle;
    private TextView tvTypeNotice;
    private ESSettingButtonItemLayout esSwithcImportant;
    private EditText etNoticeContent;
    private LinearLayout llAddFiles;
    private ListView lvFiles;
    private ESMineTitleView titleBar;
    private TextView tvRightButton;
    private ImageView ivBack;
    /**
     * 类型选择箱
     */
    private ESPopUpWindowBuilder typeBuilder;
    private ListView lvPublishType;
    private ESNoticePopPublishTypeAdapter popTypeAdapter;
    private ESFilesAdapter esFilesAdapter;
    private RelativeLayout llParents;
    private View llLine;
    private LinearLayout ll_check;
    private TextView tvChecher;
    /**
     * 公告分类id
     */
    private int categoryId = -1;
    private String userType;
    /**
     * Backing list for popTypeAdapter. getPublishType refills this same instance in place, so an
     * adapter already bound to it sees the new rows after notifyDataSetChanged.
     */
    private List<ESNoticePublishType.ResultEntity> resultEntities = new ArrayList<>();
    /**
     * Attachments shown by esFilesAdapter and passed on by next(). It holds forwarded files from
     * filePahts as well as files picked in onActivityResult.
     */
    private List<ESNoticeDetailBean.ResultEntity.NoticeFileListEntity> fileList = new ArrayList<>();
    /**
     * Attachments taken from the intent extra. Only initTranspond reads it, and it is null when
     * the activity was opened through start(Context).
     */
    private List<ESNoticeDetailBean.ResultEntity.NoticeFileListEntity> filePahts = new ArrayList<>();
    /**
     * Request code passed to startActivityForResult in openAlbum and matched in onActivityResult.
     */
    private static final int CHOOSE_FILES = 3;
    /**
     * Recreated for every checker request, so names from an earlier category are not appended to
     * the new list.
     */
    private StringBuffer sb;
    private String noticeTitle;
    private String noticeContent;
    private int noticeId;
    /**
     * Raw flag from the extra. initTranspond treats 1 as important and any other value as not
     * important.
     */
    private int important;
    /**
     * 1 while the switch is on and 2 while it is off. It starts at 2 and is the value passed to
     * the next screen.
     */
    private int importantState = 2;
    private boolean isTranspod;
    private WebView webViewNotice;
    /**
     * 公告是否需要审核${publishState}
     * 1,需要；2.直接发布不需要审核
     */
    private int publishState;
    /**
     * Copied from the chosen category. A value of 1 triggers the checker lookup.
     */
    private int checkState;

    /**
     * Opens a blank notice. Without extras, beforSetContentView falls back to isTranspod false,
     * important 0, noticeId 0 and a null filePahts.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ESNoticePublishActivity.class);
        context.startActivity(starter);
    }

    /**
     * Forwarding entry point. The cast to Serializable throws ClassCastException unless the list
     * passed in implements Serializable, such as an ArrayList.
     */
    public static void start(Activity esContext, String noticeTitle, String noticeContent, int important, boolean isTranspod
            , List<ESNoticeDetailBean.ResultEntity.NoticeFileListEntity> filePahts, int noticeId) {
        Intent starter = new Intent(esContext, ESNoticePublishActivity.class);
        starter.putExtra("noticeTitle", noticeTitle);
        starter.putExtra("noticeContent", noticeContent);
        starter.putExtra("important", important);
        starter.putExtra("isTranspod", isTranspod);
        starter.putExtra("noticeId", noticeId);
        starter.putExtra("filePahts", (Serializable) filePahts);
        esContext.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Intent intent = getIntent();
        noticeTitle = intent.getStringExtra("noticeTitle");
        noticeContent = intent.getStringExtra("noticeContent");
        important = intent.getIntExtra("important", 0);
        noticeId = intent.getIntExtra("noticeId", 0);
        isTranspod = intent.getBooleanExtra("isTranspod", false);
        // Unchecked cast. The result is null when the extra is missing, and initTranspond checks
        // for that.
        filePahts = (List<ESNoticeDetailBean.ResultEntity.NoticeFileListEntity>) intent.getSerializableExtra("filePahts");
        isShowNetWorkState = true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice_publish;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        ActivityManagerUtils.getInstance().addActivity(this);
        titleBar = (ESMineTitleView) findView(R.id.es_title_publish);
        etNoticeTitle = (EditText) findView(R.id.et_notice_title);
        rlNoticeType = (RelativeLayout) findView(R.id.rl_notice_type);
        tvChecher = (TextView) findView(R.id.tv_checker);
        esSwithcImportant = (ESSettingButtonItemLayout) findView(R.id.es_switch_importent);
        etNoticeContent = (EditText) findView(R.id.et_notice_content);
        llAddFiles = (LinearLayout) findView(R.id.ll_notice_add_files);
        lvFiles = (ListView) findView(R.id.lv_files);
        llParents = (RelativeLayout) findView(R.id.ll_parents_notice);
        llLine = findView(R.id.ll_line);
        tvTypeNotice = (TextView) findView(R.id.tv_type_notice);
        webViewNotice = (WebView) findView(R.id.wb_istranspod_content);
        ll_check = (LinearLayout) findView(R.id.ll_check);
        titleBar.setTextTitle("发布公告", 1);
        ivBack = titleBar.setHaveBack();
        tvRightButton = titleBar.setRightTextButton("下一步");
        tvRightButton.setTextColor(esContext.getResources().getColor(R.color.word_blue_right));
        esFilesAdapter = new ESFilesAdapter(esContext, fileList);
        esFilesAdapter.setShowCha(true);
        lvFiles.setAdapter(esFilesAdapter);
        // Registering through addClick routes taps on the Next button into onClick(View, int).
        addClick(tvRightButton);
        initListener();
        initTranspond();
    }

    /**
     * Only acts when isTranspod is set. It maps important to both the switch and importantState:
     * for example, important 1 gives the switch on and importantState 1, while 0 gives off and 2.
     * It copies the title, shows the HTML body in the WebView and adds the forwarded attachments.
     */
    private void initTranspond() {
        if (isTranspod) {
            if (important == 1) {
                //转发是重要的
                esSwithcImportant.setOnOffState(true);
                importantState = 1;
            } else {
                importantState = 2;
                esSwithcImportant.setOnOffState(false);
            }
            if (noticeTitle != null) {
                etNoticeTitle.setText(noticeTitle);
            }
            if (noticeContent != null) {
                // The editor is hidden here, and next() skips reading it when forwarding, so the
                // noticeContent taken from the extras is what gets passed on.
                etNoticeContent.setVisibility(View.GONE);
                webViewNotice.setVisibility(View.VISIBLE);
                // webview 加载详情页
                setWebView(noticeContent);
            }
            if (filePahts != null) {
                lvFiles.setVisibility(View.VISIBLE);
                //转发进来的附件，进行赋值
                for (ESNoticeDetailBean.ResultEntity.NoticeFileListEntity bean : filePahts) {
                    // Forwarded entries are flagged with setTranspond(true); files picked later in
                    // onActivityResult are added without this flag.
                    bean.setTranspond(true);
                    fileList.add(bean);
                    esFilesAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void initListener() {
        addClick(rlNoticeType);
        addClick(ivBack);
        addClick(llAddFiles);
        esSwithcImportant.setButtonListener(this);

        // The adapter is expected to tag each delete view with its row position as an Integer,
        // which the cast unboxes. Both forwarded and newly picked entries can be removed this way.
        esFilesAdapter.setOnDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                fileList.remove(position);
                esFilesAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onState(View view) {
        // importantState uses 1 for on, matching the value initTranspond sets when the forwarded
        // notice is important.
        importantState = 1;
    }

    @Override
    public void offState(View view) {
        importantState = 2;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(rlNoticeType)) {
            showType();
            hideKeyboard(etNoticeTitle);
            hideKeyboard(etNoticeContent);
        } else if (v.equals(ivBack)) {
            showFinish();
        } else if (v.equals(tvRightButton)) {
            //下一步
            next();
        } else if (v.equals(llAddFiles)) {
            addFiles();
        }

    }

    private void addFiles() {
        // Request code 1 matches the case handled in onRequestPermissionsResult, which opens the
        // picker once permission is granted. If permission is already granted, the picker opens at
        // once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            openAlbum();
        }
    }

    /**
     * 选择文件
     */
    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, CHOOSE_FILES);
    }

    /**
     * 返回文件路径
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for CHOOSE_FILES adds an entry. A cancelled pick leaves fileList
        // unchanged. super is still called for every request code.
        switch (requestCode) {
            case CHOOSE_FILES:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    // The content Uri is turned into a file path first, and the displayed name is
                    // taken from that path.
                    String path = MyUriUtils.getPath(esContext, uri);
                    String fileName = FileUtil.getFileName(path);
                    ESNoticeDetailBean.ResultEntity.NoticeFileListEntity bean = new ESNoticeDetailBean.ResultEntity.NoticeFileListEntity();
                    bean.setFileName(fileName);
                    bean.setFilePath(path);
                    fileList.add(bean);
                    // Makes sure the list is shown once it has at least one entry, since it may
                    // start hidden.
                    lvFiles.setVisibility(View.VISIBLE);
                    esFilesAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 下一步
     */
    private void next() {
        // This local variable hides the field of the same name, so the trimmed title is forwarded
        // while the field keeps its value from the extras.
        String noticeTitle = etNoticeTitle.getText().toString().trim();
        if (noticeTitle.isEmpty()) {
            setShowToastText("公告标题不能为空");
            return;
        }
        // For a new notice the field is overwritten with the trimmed editor text. When forwarding,
        // the field keeps the HTML from the extras.
        if (!isTranspod) {
            noticeContent = etNoticeContent.getText().toString().trim();
            if (noticeContent.isEmpty()) {
                setShowToastText("公告内容不能为空");
                return;
            }
        }
        // The checks run in order: title, then body (only for a new notice), then category. The
        // first failure shows its message and stops.
        if (categoryId == -1) {
            infoStateLayout.setShowType(false).setToastText("请选择公告类型").tsShow();
            return;
        }

        L.i("文件的个数===", fileList.size() + "");
        // Passes fileList itself. Forwarded and picked attachments both travel in this one list.
        ESNoticePublishSelectedReciveActivity.start(publishState, esContext, userType, noticeTitle, noticeContent, importantState, categoryId
                , fileList, isTranspod, noticeId);
    }


    /**
     * 获取公告类型
     */
    private void getPublishType() {
        // Requests the categories on the io scheduler and delivers the result on the Android main
        // thread, so the adapter is refreshed on the UI thread. On error, resultEntities keeps its
        // earlier contents.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .getPublishTypes(accessToken)
                        .map(new ApiFunction<List<ESNoticePublishType.ResultEntity>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ESNoticePublishType.ResultEntity>>() {
                            @Override
                            protected void onError(String ex, int code) {
                                T.showThort(esContext, ex);
                            }

                            @Override
                            protected void onSuceess(List<ESNoticePublishType.ResultEntity> list) {
                                // Clears and refills rather than replacing the list, so that
                                // popTypeAdapter, which was built over this instance, shows the
                                // new rows.
                                resultEntities.clear();
                                resultEntities.addAll(list);
                                if (popTypeAdapter != null) {
                                    popTypeAdapter.notifyDataSetChanged();
                                }

                            }
                        });
            }
        }).start();
    }


    /**
     * 显示公告类型选择框
     */
    private void showType() {
        // Each call inflates a new popup and adapter and fetches the categories again. Since the
        // adapter wraps resultEntities, rows from an earlier fetch appear at once and are
        // refreshed when the response arrives.
        View popType = View.inflate(esContext, R.layout.pop_notice_type, null);
        typeBuilder = new ESPopUpWindowBuilder(esContext, popType);
        typeBuilder
                .setBackAlpha(0.5f) // 透明度
                .showAtLocation(llParents, Gravity.CENTER, 0, 0);
        lvPublishType = (ListView) popType.findViewById(R.id.lv_type);
        popTypeAdapter = new ESNoticePopPublishTypeAdapter(esContext, resultEntities);
        lvPublishType.setAdapter(popTypeAdapter);
        getPublishType();
        lvPublishType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes resultEntities directly, the same list the adapter displays.
                tvTypeNotice.setText(resultEntities.get(i).getName());
                userType = resultEntities.get(i).getUserType();
                categoryId = resultEntities.get(i).getId();
                checkState = resultEntities.get(i).getCheckState();
                // For example, a category with checkState 1 sets publishState to 1, shows the
                // checker row and starts the checker lookup, which closes the popup. Any other
                // value sets publishState to 2, hides that row and closes the popup here.
                if (checkState == 1) {
                    //需要审核
                    publishState = 1;
                    ll_check.setVisibility(View.VISIBLE);
                    llLine.setVisibility(View.VISIBLE);
                    getChecherHttp(resultEntities.get(i).getId());
                } else {
                    //不需要审核
                    publishState = 2;
                    ll_check.setVisibility(View.GONE);
                    llLine.setVisibility(View.GONE);
                    typeBuilder.dissMiss();
                }
            }
        });
    }

    /**
     * 获取审核人
     */
    private void getChecherHttp(int id) {
        // Closes the popup before the request starts. The loading indicator shown next is
        // dismissed in both the error and the success callback.
        typeBuilder.dissMiss();
        sb = new StringBuffer();
        showLoading("获取审核人...");
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .getChecker(accessToken, id)
                        .map(new ApiFunction<List<ESNoticeChecker.ResultEntity>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ESNoticeChecker.ResultEntity>>() {
                            @Override
                            protected void onError(String ex, int code) {
                                disMissLoading();
                                T.showThort(esContext, ex);
                            }

                            @Override
                            protected void onSuceess(List<ESNoticeChecker.ResultEntity> esNoticeCheckers) {
                                disMissLoading();
                                // Joins the names with "、" between them; for example, users A, B
                                // and C become "A、B、C". An empty list sets empty text, and a null
                                // list leaves the earlier text in place.
                                if (esNoticeCheckers != null) {
                                    for (ESNoticeChecker.ResultEntity bean : esNoticeCheckers) {
                                        if (sb.toString().isEmpty()) {
                                            sb.append(bean.getUserName());
                                        } else {
                                            sb.append("、" + bean.getUserName());
                                        }
                                    }
                                    tvChecher.setText(sb.toString());
                                }

                            }
                        });
            }
        }).start();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before reading the first element.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openAlbum();
                } else {
                    Toast.makeText(this, "需要权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Consumes the back key, which shows the confirm dialog instead of closing. Other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Shares showFinish with the title-bar back arrow, so both ask for confirmation before
        // leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Calls finish only when the user confirms. Cancelling leaves the activity open with its
     * fields unchanged.
     */
    private void showFinish() {
        String msg = "您还没有发布该公告，确定返回？";
        ESAlertDialog dialog = new ESAlertDialog(esContext, "提示", msg, null, true, new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle exter) {
                if (confirmed) {
                    finish();
                }
            }
        });
        dialog.show();
    }


    /**
     * 加载H5
     */
    private void setWebView(String content) {
        // Enables JavaScript, and allows pinch zoom without the on-screen zoom buttons. Network
        // images are not blocked.
        webViewNotice.getSettings().setJavaScriptEnabled(true);
        webViewNotice.getSettings().setBuiltInZoomControls(true);
        webViewNotice.getSettings().setDisplayZoomControls(false);
        webViewNotice.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        webViewNotice.setWebChromeClient(new WebChromeClient());
        webViewNotice.setWebViewClient(new WebViewClient());
        webViewNotice.getSettings().setDefaultTextEncodingName("UTF-8");
        webViewNotice.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webViewNotice.getSettings().setMixedContentMode(webViewNotice.getSettings().MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // With a null base URL, relative links in the content have no base to resolve against. The
        // HTML is first rewritten by getNewContent.
        webViewNotice.loadDataWithBaseURL(null, getNewContent(content), "text/html", "UTF-8", null);
        L.i("详情页html格式==", getNewContent(content));

    }

    /**
     * 调整图片、段落和正文的显示属性
     */
    @NonNull
    private String getNewContent(String htmltext) {
        // Jsoup.parse wraps even a fragment in html, head and body, so the returned string is
        // always a full document. Each img and body element gets width 100% and height auto. Each
        // p has its whole style attribute replaced: for example, style="color:red" becomes
        // style="word-break: break-all", so long text wraps inside the WebView.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        Elements p = doc.getElementsByTag("p");
        for (Element element : p) {
            element.attr("style", "word-break: break-all");
        }
        Elements body = doc.getElementsByTag("body");
        for (Element element : body) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }

}
