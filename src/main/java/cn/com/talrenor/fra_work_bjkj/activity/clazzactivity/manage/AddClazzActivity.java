/*
 * Lets a user create a class activity or, when opened with existing content, edit one: a title, a
 * body text, one required thumbnail, up to nine extra images and an allow/forbid-comments setting.
 * Confirming runs a chain of uploads. pushSuo uploads a newly picked thumbnail or reuses the
 * existing URL, pushImage uploads the extra images in parallel and counts replies through the
 * handler, and finalPush sends the add or update request with the uploaded image URLs appended to
 * the body as HTML. The shared pushing flag lets an image failure stop the final submit and
 * ignores repeat confirms while images upload.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzactivity.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.OkGoHttpContent;
import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjmanage.ImagePushAdapter;
import cn.com.talrenor.fra_work_bjkj.weight.image.PhotosInfoBean;
import cn.com.talrenor.fra_work_bjkj.weight.image.imageloop.BaseImagePagerLookActivity;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.HomeWorkPushFileBean;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.grideview.NoScrollGridView;
import cn.com.talrenor.lib_utils.weight.localmedia.SelecteDetailMediaActivity;
import cn.com.talrenor.lib_utils.weight.okgo.BaseHttpBean;
import cn.com.talrenor.lib_utils.weight.okgo.JsonCallBack;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.AppContent;
import com.laojiang.imagepickers.ImagePicker;
import com.laojiang.imagepickers.data.ImagePickType;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.utils.GlideImagePickerDisplayer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * @描述 添加班级活动
 * 编辑班级活动
 */
public class AddClazzActivity extends BaseActivity implements ImagePushAdapter.ImageDeleteClickListener, ImagePushAdapter.ImageItemClickListener {
    /**
     * Request code for the multi-image picker; onActivityResult accepts it only together with
     * result code 5.
     */
    private static final int REQUEST_SELECT_PHOTO = 1;
    /**
     * Request code passed to the thumbnail picker in addSuo; the thumbnail result is recognised by
     * PHOTOS_RESULT_CODE alone, not by this code.
     */
    private static final int PHOTOS_REQUEST_CODE = 2;
    private ImageView ivBack;
    private ImageView ivPhotoButton;
    private ImageView ivSuo;
    private View ivDelete;
    private EditText etTitle;
    private EditText etContent;
    private NoScrollGridView gvPhotoVideo;
    private View tvRightGiveUpButton;
    private View tvLeftGiveUpButton;
    private ESPopUpWindowBuilder giveUpPop;
    private View rlParent;
    private View tvCanPing;
    private View tvNoPing;
    private List<HomeWorkPushFileBean> pushFileList = new ArrayList<>();    // 已上传成功的文件
    private int zoneId;
    private int activityId;
    /**
     * Sent to the server as is: 1 is shown as 允许评论, 0 as 禁止评论; stays 1 when the intent carries no
     * value.
     */
    private int permitComment = 1;
    /**
     * Cap on extra images; the picker is asked only for the free slots, e.g. with 4 images already
     * chosen it may return at most 5.
     */
    public static final int MAX_PHOTO_NUM = 9;
    private static final int PHOTOS_RESULT_CODE = 3;
    private ESPopUpWindowBuilder statePopBuilder;

    private ImagePushAdapter imageAdapter;
    private ArrayList<MediaDataBean> imageList;
    /**
     * Request code used by the add-mode start; the caller receives RESULT_OK only after a
     * successful add.
     */
    public static final int REQUEST_ADD_ACTIVITY = 4;
    private ESMineTitleView titleBar;
    private TextView tvRightButton;
    private TextView tvPingState;
    private String content;
    /**
     * Holds either the existing thumbnail's remote URL in edit mode or the local path of a newly
     * picked thumbnail; null means no thumbnail, which keeps confirm disabled.
     */
    private String attachmentUrl;
    private String title;
    private String cachePath;
    /**
     * Number of successful upload replies in the current pushImage round, reset at its start;
     * handed to the handler to detect the last one.
     */
    private long fileNum;
    /**
     * Thumbnail URL actually sent in finalPush: the server URL of a fresh upload, or attachmentUrl
     * when no new thumbnail was picked.
     */
    private String suoFileUrl;
    private PostRequest<BaseHttpBean> request;
    private boolean pushing;
    private String thumbnailUrl;
    /**
     * True when the intent carried content, which only the edit-mode start supplies; switches
     * finalPush to the update endpoint.
     */
    private boolean isEdit;
    /**
     * Thumbnail picker result; non-empty means a new local thumbnail must be uploaded before
     * submitting.
     */
    private ArrayList<MediaDataBean> resultList = new ArrayList<>();
    /**
     * False once imageList reaches MAX_PHOTO_NUM, which makes the photo button do nothing.
     */
    private boolean isCanAddPhoto = true;
    private ArrayList<PhotosInfoBean> seeList;


    /**
     * Opens the screen in edit mode with the activity's current values; started without a result,
     * so nothing is returned to the caller. A null content leaves isEdit false.
     */
    public static void start(Context esContext, int zoneId, String content, String attachmentUrl, String title, int activityId, int permitComment) {
        Intent starter = new Intent(esContext, AddClazzActivity.class);
        starter.putExtra("zoneId", zoneId);
        starter.putExtra("content", content);
        starter.putExtra("attachmentUrl", attachmentUrl);
        starter.putExtra("title", title);
        starter.putExtra("activityId", activityId);
        starter.putExtra("permitComment", permitComment);
        esContext.startActivity(starter);
    }


    /**
     * Opens the screen in add mode for the given zone, expecting a result under
     * REQUEST_ADD_ACTIVITY.
     */
    public static void start(Activity context, int zoneId) {
        Intent starter = new Intent(context, AddClazzActivity.class);
        starter.putExtra("zoneId", zoneId);
        context.startActivityForResult(starter, REQUEST_ADD_ACTIVITY);
    }


    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Missing extras default to 0 for the zone and activity ids and to 1, comments allowed,
        // for permitComment.
        zoneId = getIntent().getIntExtra("zoneId", 0);
        activityId = getIntent().getIntExtra("activityId", 0);
        permitComment = getIntent().getIntExtra("permitComment", 1);
        content = getIntent().getStringExtra("content");
        attachmentUrl = getIntent().getStringExtra("attachmentUrl");
        title = getIntent().getStringExtra("title");
        // Edit mode depends on content alone, not on activityId.
        if (content != null) {
            isEdit = true;
        }
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_add_clazz_activity;
    }


    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        rlParent = findView(R.id.rlParent);
        titleBar = (ESMineTitleView) findView(R.id.es_title_add);
        tvPingState = (TextView) findView(R.id.tv_ping_state);
        etTitle = (EditText) findView(R.id.et_title);
        etContent = (EditText) findView(R.id.et_content);

        gvPhotoVideo = (NoScrollGridView) findView(R.id.gv_photo_video);
        ivPhotoButton = (ImageView) findView(R.id.iv_photo_button);
        ivSuo = (ImageView) findView(R.id.iv_suo);
        ivDelete = findView(R.id.iv_delete);
        //    --------------------------titlebar的初始化--------------------------
        titleBar.setTextTitle("添加活动", 1);
        ivBack = titleBar.setHaveBack();
        tvRightButton = titleBar.setRightTextButton("确定");
        // Starts disabled and grey; the isCanConfirm call at the end of initView enables it when
        // the prefilled values already include a title and a thumbnail.
        tvRightButton.setEnabled(false);
        tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));


        // Runs before the fields are prefilled so the title watcher sees setText and reruns the
        // confirm check; it also creates imageList, which later code uses without null checks.
        initListener();

        addClick(tvRightButton);
        addClick(tvPingState);
        addClick(ivBack);
        addClick(ivPhotoButton);
        addClick(ivSuo);
        addClick(ivDelete);


        // Directory the thumbnail picker uses as its cache; created here if absent.
        cachePath = AppContent.DOWN_FILE;
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        if (title != null) {
            etTitle.setText(title);
        }

        if (content != null) {
            etContent.setText(content);
        }

        if (attachmentUrl != null) {
            // In edit mode the existing thumbnail is shown from its URL while resultList stays
            // empty, so pushSuo reuses that URL instead of uploading.
            GlideUtls.glideCommon(esContext, attachmentUrl, ivSuo);
        }

        // Any value other than 0 or 1 leaves the label as laid out.
        if ((permitComment == 0)) {
            tvPingState.setText("禁止评论");
        } else if (permitComment == 1) {
            tvPingState.setText("允许评论");
        }
        isCanConfirm();

    }

    private void initListener() {
        imageList = new ArrayList<>();
        imageAdapter = new ImagePushAdapter(esContext, imageList);
        gvPhotoVideo.setAdapter(imageAdapter);
        imageAdapter.setDeleteClickListener(this);
        imageAdapter.setImageClickListener(this);


        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty title enables confirm only if a thumbnail also exists; an empty
                // title disables it here, because isCanConfirm never disables.
                if (s.length() > 0) {
                    isCanConfirm();
                } else {
                    etTitle.setHint("标题");
                    tvRightButton.setEnabled(false);
                    tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only restores the hint; the body text is optional and does not affect the
                // confirm button.
                if (s.length() <= 0) {
                    etContent.setHint("输入内容");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void onClick(View v, int id) {

        if (v.equals(ivBack)) {
            // Back asks for confirmation first; giving up reports RESULT_CANCELED to an add-mode
            // caller.
            showGiveUp("是否放弃添加班级活动？", "放弃", new BackListener() {
                @Override
                public void back() {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            });

        } else if (v.equals(ivPhotoButton)) {
            if (isCanAddPhoto) {
                // Requests only the free slots, so a single pick cannot push the list past
                // MAX_PHOTO_NUM.
                SelecteDetailMediaActivity.start(esContext, 0, 1, MAX_PHOTO_NUM - imageList.size());
            }

        } else if (v.equals(ivSuo)) {
            addSuo();

        } else if (v.equals(ivDelete)) {
            // Clears both the picked file and the URL, so in edit mode the old thumbnail cannot be
            // reused either; confirm stays off until a new one is picked.
            if (resultList != null) {
                resultList.clear();
            }
            attachmentUrl = null;
            tvRightButton.setEnabled(false);
            tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
            ivDelete.setVisibility(View.GONE);
            ivSuo.setImageResource(R.mipmap.icon_add_blue_white);
        } else if (v.equals(tvRightButton)) {
            String title = etTitle.getText().toString().trim();
            String content = etContent.getText().toString().trim();
            // A title edited down to spaces leaves the button enabled, since the watcher disables
            // only at length 0 and isCanConfirm never disables; this check catches that case.
            if (title.isEmpty()) {
                T.showThort(esContext, "标题不能为空");
            } else {
                if (attachmentUrl == null) {
                    T.showThort(esContext, "请添加缩略图");
                } else {
                    pushSuo();
                }
            }
        } else if (v.equals(tvPingState)) {
            showStatePop();

        } else if (tvCanPing != null && v.equals(tvCanPing)) {
            dissmissState();
            permitComment = 1;
            tvPingState.setText("允许评论");
        } else if (tvNoPing != null && v.equals(tvNoPing)) {
            dissmissState();
            permitComment = 0;
            tvPingState.setText("禁止评论");
        }

    }

    /**
     * Closes any open popup first, then registers both options so their taps come back through
     * onClick, which closes the popup and stores the choice.
     */
    private void showStatePop() {
        dissmissState();
        View stateView = View.inflate(esContext, R.layout.pop_select_white, null);
        statePopBuilder = new ESPopUpWindowBuilder(esContext, stateView).setBackAlpha(0f)
                .showAsDropDown(tvPingState, DensityUtil.dip2px(esContext, 10), 0, 3);
        tvCanPing = stateView.findViewById(R.id.tv_can_ping);
        tvNoPing = stateView.findViewById(R.id.tv_no_ping);
        addClick(tvCanPing);
        addClick(tvNoPing);
    }

    private void dissmissState() {
        // The builder is cleared only when the popup was showing; a popup closed some other way
        // keeps its builder until the next call.
        if ((statePopBuilder != null) && (statePopBuilder.getPopupWindow().isShowing())) {
            statePopBuilder.dissMiss();
            statePopBuilder = null;
        }
    }


    private void pushSuo() {
        if (pushing) {
            return;
        }
        // Loading stays up through every upload and is closed by the final reply or the first
        // failure.
        if (isEdit) {
            showLoading("正在修改班级活动...");
        } else {
            showLoading("正在添加班级活动...");
        }

        if (resultList == null || resultList.isEmpty()) { // editing with the activity's thumbnail kept: its URL is sent again
            suoFileUrl = attachmentUrl;
            if (imageList.size() == 0) {
                finalPush();
            } else {
                pushing = true;
                pushImage();
            }
            return;
        }
        try {

            // Only the first picked file is uploaded; the thumbnail picker runs in single-pick
            // mode.
            File audioFile = new File(resultList.get(0).getMediaPath());
            PostRequest<HomeWorkPushFileBean> request = (PostRequest) OkGo.post(OkGoHttpContent.HONOR_CLAZZ_UPLOADDYNAMICFILE).tag(this);
            request.params("accessToken", accessToken, new boolean[0]);
            request.params("uploadFile", audioFile);
            request.execute(new JsonCallBack<HomeWorkPushFileBean>() {
                @Override
                public void onSuccess(Response<HomeWorkPushFileBean> response) {
                    HomeWorkPushFileBean body = response.body();
                    if (null != body) {
                        // Code 1 is the success code used throughout; any other code ends the
                        // chain with a toast and no final submit.
                        if (body.getCode() == 1) {
                            HomeWorkPushFileBean.ResultEntity result = body.getResult();
                            // This server URL is what gets submitted; attachmentUrl keeps the
                            // local path.
                            suoFileUrl = result.getFileUrl();

                            if (imageList.size() == 0) {
                                finalPush();
                            } else {
                                // Set only on the path that uploads extra images, and cleared when
                                // the final submit returns or an image upload fails. While it stays
                                // true, pushSuo returns at once.
                                pushing = true;
                                pushImage();
                            }
                        } else {
                            disMissLoading();
                            T.showThort(esContext, "缩略图上传失败");
                        }
                    }
                }

                @Override
                public void onError(Response<HomeWorkPushFileBean> response) {
                    super.onError(response);
                    disMissLoading();
                    T.showThort(esContext, "缩略图上传失败");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加缩略图
     */
    private void addSuo() {
        // Single pick, no camera, no video; the result comes back in onActivityResult under
        // PHOTOS_RESULT_CODE with key ImageBeans.
        ImagePicker build = new ImagePicker.Builder()
                .pickType(ImagePickType.SINGLE)
                .maxNum(MAX_PHOTO_NUM - imageList.size())
                .needCamera(false)
                .cachePath(cachePath)
                //设置图片显示器
                .displayer(new GlideImagePickerDisplayer())
                .needVideo(false)
                .build();
        //开启图片选择器
        build.start(esContext, PHOTOS_REQUEST_CODE, PHOTOS_RESULT_CODE);
    }

    /**
     * Starts all image uploads at once, so replies arrive in any order and pushFileList follows
     * reply order, which becomes the order of images in the body. Completion is detected by
     * counting replies in the handler, not by the loop ending.
     */
    private void pushImage() {
        fileNum = 0;
        pushFileList.clear();
        for (MediaDataBean dataBean : imageList) {
            if (dataBean!=null) {
                String mediaPath = dataBean.getMediaPath();
                try {
                    File audioFile = new File(mediaPath);
                    PostRequest<HomeWorkPushFileBean> request = (PostRequest) OkGo.post(OkGoHttpContent.HONOR_CLAZZ_UPLOADDYNAMICFILE).tag(this);
                    request.params("accessToken", accessToken, new boolean[0]);
                    request.params("uploadFile", audioFile);
                    request.execute(new JsonCallBack<HomeWorkPushFileBean>(HomeWorkPushFileBean.class) {
                        @Override
                        public void onSuccess(Response<HomeWorkPushFileBean> response) {
                            // Counted before the code check; a reply with a failing code sends no
                            // message and clears pushing, so the handler will not submit even if
                            // later replies reach the list size.
                            fileNum++;
                            HomeWorkPushFileBean body = response.body();
                            if (null != body) {
                                if (body.getCode() == 1) {
                                    HomeWorkPushFileBean.ResultEntity result = body.getResult();
                                    // Entries added from the photo picker carry type 0 and are
                                    // tagged 1 here; any other type is tagged 4.
                                    if (dataBean.getType() == 0) {
                                        result.setType(1);
                                    } else {
                                        result.setType(4);
                                    }

                                    pushFileList.add(body); // 单个提交成功，保存
                                    // The running count travels as arg1; e.g. with 3 images, the
                                    // third successful reply sends 3 and the handler then submits.
                                    handler.obtainMessage(1, (int) fileNum, 0).sendToTarget();

                                } else {
                                    onImagePushFailed();
                                }
                            }
                        }

                        @Override
                        public void onError(Response<HomeWorkPushFileBean> response) {
                            super.onError(response);
                            onImagePushFailed();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }


    /**
     * Acts only on the first failure of a round: clearing pushing silences later failures and
     * stops the handler from submitting, leaving the form open for another try.
     */
    private void onImagePushFailed() {
        if (pushing) {
            pushing = false;
            disMissLoading();
            T.showThort(esContext, "图片上传失败");
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so messages are handled on the
     * main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Submits only when the count equals the current list size and no failure has
                    // cleared pushing.
                    if (pushing && msg.arg1 == imageList.size()) {
                        finalPush();
                    }
                    break;
            }
        }
    };

    /**
     * Each uploaded image is appended after the trimmed body as an HTML block, e.g. one image at
     * URL u adds <br/><img width=100% src=u/><br/><br/>; with no images the body is sent
     * unchanged.
     */
    private void finalPush() {
        StringBuffer imageSb = new StringBuffer();
        JSONArray jsonArray = new JSONArray();

        for (HomeWorkPushFileBean bean :
                pushFileList) {
            imageSb.append("<br/><img width=100% src=" + bean.getResult().getFileUrl() + "/><br/><br/>");
        }
        if (isEdit) {
            // Update sends the activity id and add sends the zone id instead; both send saveState
            // 2 and the same other fields.
            request = (PostRequest<BaseHttpBean>) (((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest)
                    ((PostRequest) (OkGo.post(OkGoHttpContent.HONOR_CLAZZ_UPDATEACTIVITY).tag(this))
                            .params("accessToken", accessToken, new boolean[0]))
                            .params("id", activityId, new boolean[0]))
                            .params("thumbnailUrl", suoFileUrl, new boolean[0]))
                            .params("permitComment", permitComment, new boolean[0]))
                            .params("saveState", 2, new boolean[0]))
                            .params("content", etContent.getText().toString().trim() + imageSb.toString(), new boolean[0]))
                            .params("title", etTitle.getText().toString().trim(), new boolean[0]));
        } else {
            request = (PostRequest<BaseHttpBean>) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest) ((PostRequest)
                    (OkGo.post(OkGoHttpContent.HONOR_CLAZZ_ADDACTIVITY).tag(this))
                            .params("accessToken", accessToken, new boolean[0]))
                            .params("zoneId", zoneId, new boolean[0]))
                            .params("thumbnailUrl", suoFileUrl, new boolean[0]))
                            .params("permitComment", permitComment, new boolean[0]))
                            .params("saveState", 2, new boolean[0]))
                            .params("content", etContent.getText().toString().trim() + imageSb.toString(), new boolean[0]))
                            .params("title", etTitle.getText().toString().trim(), new boolean[0]));
        }

        request.execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
            @Override
            public void onSuccess(Response<BaseHttpBean> response) {
                disMissLoading();
                pushing = false;
                // Only a body with code 1 closes the screen; add mode also returns RESULT_OK so
                // the caller can refresh.
                if ((response.body() != null) && (response.body().getCode() == 1)) {
                    if (isEdit) {
                        T.showThort(esContext, "修改班级活动成功");
                    } else {
                        setResult(Activity.RESULT_OK);
                        T.showThort(esContext, "新增班级活动成功");

                    }
                    finish();
                } else {
                    if (isEdit) {
                        // Prefers the server's message and falls back to default text; the form
                        // stays open with its data.
                        T.showThort(esContext, response.body() == null || response.body().getMessage() == null ? "修改班级活动失败" : response.body().getMessage());
                    } else {
                        T.showThort(esContext, response.body() == null || response.body().getMessage() == null ? "新增班级活动失败" : response.body().getMessage());
                    }

                }
            }

            @Override
            public void onError(Response<BaseHttpBean> response) {
                super.onError(response);
                disMissLoading();
                // Clearing pushing allows another confirm, which uploads the thumbnail and images
                // again from the start.
                pushing = false;
            }
        });
    }


    @Override
    public void onImageDeleteClick(int position) {
        // Out-of-range positions are ignored; any removal leaves a free slot, so adding is
        // re-enabled.
        if (position < imageList.size()) {
            imageList.remove(position);
            imageAdapter.notifyDataSetChanged();
            if (imageList.size() < MAX_PHOTO_NUM) {
                isCanAddPhoto = true;
                ivPhotoButton.setImageResource(R.drawable.selector_hw_photo);
            }
        }
    }

    @Override
    public void onItemImageClick(int position) {
        // Reuses one list and opens the viewer on just the tapped image at index 0, not on all
        // picked images.
        if (seeList == null) {
            seeList = new ArrayList<>();
        } else {
            seeList.clear();
        }


        MediaDataBean bean = imageList.get(position);
        PhotosInfoBean bean1 = new PhotosInfoBean(bean.getMediaPath());

        bean1.setAlbumName("");
        seeList.add(bean1);
        BaseImagePagerLookActivity.start(esContext, seeList, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 相册返回，pushFiles 为存储路径
        int i = 0;
        // Appends the picked paths to those already chosen; position i numbers files within this
        // batch only, starting again at 0 each time.
        if (requestCode == REQUEST_SELECT_PHOTO && resultCode == 5 && data != null) {
            List<String> pushFiles = data.getStringArrayListExtra("pushFiles");
            for (String url : pushFiles) {
                MediaDataBean dataBean = new MediaDataBean();
                dataBean.setMediaPath(url);
                dataBean.setType(0);
                dataBean.setPosition(i);
                imageList.add(dataBean);// 传入图片对象
                imageAdapter.notifyDataSetChanged();
                // The button state is rechecked after each file, so the final state reflects the
                // whole list.
                if (imageList.size() >= MAX_PHOTO_NUM) {
                    isCanAddPhoto = false;
                    ivPhotoButton.setImageResource(R.drawable.icon_take_photo_true);
                } else {
                    isCanAddPhoto = true;
                    ivPhotoButton.setImageResource(R.drawable.selector_hw_photo);
                }
                i++;
            }

        }

        // 添加缩略图，返回 resultList
        if (resultCode == PHOTOS_RESULT_CODE && data != null) {
            resultList = data.getParcelableArrayListExtra("ImageBeans");
            Log.i("获取到的图片数据===", resultList.toString());
            // Only a one-image result becomes the thumbnail; other sizes still replace resultList
            // but change nothing on screen.
            if (resultList.size() == 1) {
                // attachmentUrl now holds a local path; pushSuo uploads the file from resultList
                // and sends the server URL instead.
                attachmentUrl = resultList.get(0).getMediaPath();
                isCanConfirm();
                ivDelete.setVisibility(View.VISIBLE);
                GlideUtls.glideCommon(esContext, resultList.get(0).getMediaPath(), ivSuo);
            }

        }


    }

    /**
     * Returns whether a trimmed title and a thumbnail both exist, and only ever enables the
     * button; disabling is left to the title watcher and the delete handler.
     */
    public boolean isCanConfirm() {
        if ((etTitle.getText().toString().trim().isEmpty()) || (attachmentUrl == null)) {
            return false;
        }
        tvRightButton.setEnabled(true);
        tvRightButton.setTextColor(getResources().getColor(R.color.mine_person_info_name_222));
        return true;
    }


}
