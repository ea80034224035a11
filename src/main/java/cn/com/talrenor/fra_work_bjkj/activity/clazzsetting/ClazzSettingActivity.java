/*
 * Shows and edits one class's settings: avatar, name, slogan, access visibility and a summary of
 * managers. initData loads the info into fields, and each edit updates a field and then calls
 * saveFinalInfo, which posts every field together. The name and slogan come back from child
 * activities through onActivityResult. The avatar goes through the image picker, compression, an
 * upload and then the same save. Two permission flags decide which rows respond to clicks.
 * onResume reloads the manager list, and the PermessionUserListCallBack methods render it into the
 * manage row.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzsetting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.BJKJPermessionUtils;
import cn.com.talrenor.fra_work_bjkj.OkGoHttpContent;
import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.cooperatemanage.CooperateManageActivity;
import cn.com.talrenor.fra_work_bjkj.bean.clazzsetting.ClazzInfoBean;
import cn.com.talrenor.fra_work_bjkj.bean.clazzsetting.UploadFaceBean;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.PermessionUserListCallBack;
import cn.com.talrenor.fra_work_bjkj.weight.image.CircleImageView;
import cn.com.talrenor.fra_work_bjkj.weight.image.PhotosInfoBean;
import cn.com.talrenor.fra_work_bjkj.weight.image.imageloop.BaseImagePagerLookActivity;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.PermessionUserListBean;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.MD5Utils;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.utils.bitmapcompress.BitmapCompressor;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.mineitem.ESRightTextItemLayout;
import cn.com.talrenor.lib_utils.weight.okgo.BaseHttpBean;
import cn.com.talrenor.lib_utils.weight.okgo.JsonCallBack;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.AppContent;
import com.laojiang.camera.util.FileUtil;
import com.laojiang.imagepickers.ImagePicker;
import com.laojiang.imagepickers.data.ImagePickType;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.utils.GlideImagePickerDisplayer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClazzSettingActivity extends BaseActivity implements PermessionUserListCallBack {

    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private ESRightTextItemLayout itemClazzName;
    private ESRightTextItemLayout itemClazzSign;
    private ESRightTextItemLayout itemManage;
    private ESRightTextItemLayout itemAccessPermession;
    private RelativeLayout rlUserFace;
    private CircleImageView ivRightImage;
    /**
     * Granted "classInfo" permission; it gates clicks on the avatar, name, slogan and access rows.
     */
    private boolean isClassInfo;
    /**
     * Granted "right" permission; it gates the manage row.
     */
    private boolean manageRight;
    private View rlParent;
    private ESPopUpWindowBuilder bottomBuilder;
    /**
     * First bound from the activity layout in initView, then rebound to the popup's views each
     * time showSelectBottom runs; onClick compares clicks against whichever is current.
     */
    private TextView tvPublic;
    private TextView tvPrivate;
    private int clazzId;
    private String clazzName;
    private String slogans;
    private String classFace;
    /**
     * 0 means not public and 1 means public; initInfo leaves the row text alone for any other
     * value.
     */
    private int accessAuthority;
    private View ivJiantou;
    private ArrayList<MediaDataBean> resultList;
    private String cachePath;
    private String path;
    /**
     * Reused buffer for the manager summary; onPermessionUserList clears it before each fill.
     */
    private StringBuffer sb = new StringBuffer();

    /**
     * Checked against the picker's resultCode, not its requestCode, in onActivityResult.
     */
    private static final int RESULT_CODE_TOU = 1;
    private static final int REQUEST_CODE_TOU = 2;
    private static final int REQUEST_PERMESSION_USER = 3;

    public static void start(Context context, int id) {
        Intent starter = new Intent(context, ClazzSettingActivity.class);
        starter.putExtra("clazzId", id);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        clazzId = getIntent().getIntExtra("clazzId", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clazz_setting;
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the manager summary refreshes after returning from
        // CooperateManageActivity.
        super.onResume();
        ESBJKJHelper.getInstance().getPermessionUserList(esContext,REQUEST_PERMESSION_USER,clazzId,this);
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        rlParent = findView(R.id.rlParent);
        ivJiantou = findView(R.id.iv_jiantou_1);
        titleBar = (ESMineTitleView) findView(R.id.es_title_setting);
        rlUserFace = (RelativeLayout) findView(R.id.rl_user_face);
        ivRightImage = (CircleImageView) findView(R.id.iv_right_image);
        itemClazzName = (ESRightTextItemLayout) findView(R.id.item_clazz_name);
        itemClazzSign = (ESRightTextItemLayout) findView(R.id.item_clazz_sign);
        itemManage = (ESRightTextItemLayout) findView(R.id.item_manage);
        itemAccessPermession = (ESRightTextItemLayout) findView(R.id.item_access_permession);

        isClassInfo = BJKJPermessionUtils.isHavePermession("classInfo");
        manageRight = BJKJPermessionUtils.isHavePermession("right");

        if (isClassInfo) {
            addClick(rlUserFace);
            addClick(ivRightImage);
            addClick(itemClazzName);
            addClick(itemClazzSign);
            addClick(itemAccessPermession);

        } else {
            // Without classInfo permission the rows get no click handlers and lose their arrows,
            // so they are read-only.
            ivJiantou.setVisibility(View.GONE);
            itemClazzName.setHaveRightIcon(false);
            itemClazzSign.setHaveRightIcon(false);
            itemAccessPermession.setHaveRightIcon(false);
        }
        if (manageRight) {
            itemManage.setHaveRightIcon(true);
            addClick(itemManage);
        } else {
            itemManage.setHaveRightIcon(false);
        }

        tvPublic = (TextView) findView(R.id.tv_public);
        tvPrivate = (TextView) findView(R.id.tv_private);

        titleBar.setTextTitle("班级设置", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
    }

    @Override
    protected void initData() {
        cachePath = AppContent.DOWN_FILE;
        File file = new File(cachePath);
        // The picker uses this directory as its cache, so it is created before any pick can start.
        if (!file.exists()) {
            file.mkdirs();
        }
        getClazzInfo();
    }

    private void getClazzInfo() {
        GetRequest<ClazzInfoBean> postRequest = OkGo.<ClazzInfoBean>get(OkGoHttpContent.HONOR_CLAZZ_INFO).tag(this);
        // zoneId carries clazzId, which is 0 if the launching intent had no "clazzId" extra.
        postRequest.params("accessToken", accessToken, new boolean[0])
                .params("zoneId", clazzId, new boolean[0])
                .execute(new JsonCallBack<ClazzInfoBean>(ClazzInfoBean.class) {
                    @Override
                    public void onSuccess(Response<ClazzInfoBean> response) {
                        if (response != null) {
                            initInfo(response);
                        }
                    }
                });
    }

    private void initInfo(Response<ClazzInfoBean> response) {
        ClazzInfoBean body = response.body();
        // Code 1 is treated as success; any other code leaves the fields and views unchanged.
        if (body != null && body.getCode() == 1) {
            ClazzInfoBean.ResultEntity result = body.getResult();
            clazzName = result.getName();
            classFace = result.getClassFace();
            slogans = result.getSlogans();
            accessAuthority = result.getAccessAuthority();
            if (classFace != null) {
                GlideUtls.glideDefaultHead(esContext, classFace, ivRightImage);
            } else {
                ivRightImage.setImageResource(R.mipmap.app_head_default);
            }
            if (clazzName != null) {
                itemClazzName.setRightText(clazzName);
            }
            if (slogans != null) {
                itemClazzSign.setRightText(slogans);
            }
            if (accessAuthority == 0){
                itemAccessPermession.setRightText("不公开");
            }else if (accessAuthority == 1){
                itemAccessPermession.setRightText("公开");
            }
        }
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(rlUserFace)) {
            initFace();
        } else if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(ivRightImage)) {
            seeUserface();
        } else if (v.equals(itemClazzName)) {
            ClazzNameActivity.start(esContext,clazzName);
        } else if (v.equals(itemClazzSign)) {
            ClazzSignActivity.start(esContext,slogans);
        } else if (v.equals(itemManage)){
            CooperateManageActivity.start(esContext,clazzId);
        } else if ((v.equals(itemAccessPermession))) {
            showSelectBottom();
        } else if (tvPublic != null && v.equals(tvPublic)) {
            accessAuthority = 1;
            itemAccessPermession.setRightText("公开");
            dissmissPop();
            saveFinalInfo();
        } else if (tvPrivate != null && v.equals(tvPrivate)) {
            dissmissPop();
            accessAuthority = 0;
            itemAccessPermession.setRightText("不公开");
            saveFinalInfo();
        }

    }

    public void showSelectBottom() {
        // Any earlier popup is dismissed and dropped before a new one is built, so only one is
        // open at a time.
        if (bottomBuilder != null) {
            if (bottomBuilder.getPopupWindow().isShowing()) {
                bottomBuilder.dissMiss();
            }
            bottomBuilder = null;
        }
        View viewPop = View.inflate(esContext, R.layout.pop_bottom_select, null);
        bottomBuilder = new ESPopUpWindowBuilder(esContext, viewPop)
                .setFullWidthScreen()
                .setBackAlpha(0.5f)
                .showAtLocation(rlParent, Gravity.BOTTOM, 0, 0);
        // Reuses the generic bottom-select layout and relabels its two options as public and not
        // public.
        tvPublic = viewPop.findViewById(R.id.tv_clazz_honor);
        tvPrivate = viewPop.findViewById(R.id.tv_person_honor);
        tvPublic.setText("公开");
        tvPrivate.setText("不公开");
        addClick(tvPublic);
        addClick(tvPrivate);
    }

    public void dissmissPop() {
        if (bottomBuilder != null && bottomBuilder.getPopupWindow().isShowing()) {
            bottomBuilder.dissMiss();
            bottomBuilder = null;
        }
    }

    private void seeUserface() {
        if (classFace != null) {
            ArrayList<PhotosInfoBean> list = new ArrayList<>();
            PhotosInfoBean bean = new PhotosInfoBean(classFace);
            bean.setAlbumName("");
            list.add(bean);
            BaseImagePagerLookActivity.start(esContext, list, 0);
        }
    }

    private void initFace() {
        // Single 1:1 crop, 300×300, with camera allowed and video excluded; the result returns to
        // onActivityResult.
        new ImagePicker.Builder()
                .pickType(ImagePickType.SINGLE)
                .maxNum(1)
                .needCamera(true)
                .cachePath(cachePath)
                .doCrop(1, 1, 300, 300)
                .displayer(new GlideImagePickerDisplayer())
                .needVideo(false)
                .build()
                .start(ClazzSettingActivity.this, REQUEST_CODE_TOU, RESULT_CODE_TOU);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is tested before requestCode, so any result carrying code 1 takes the image branch
        // whatever request produced it.
        if (resultCode == RESULT_CODE_TOU) {
            if (data != null) {
                resultList = data.getParcelableArrayListExtra("ImageBeans");
                if (resultList != null && resultList.size() == 1) {
                    // The picked image is downsampled toward 300×400, saved under "esPhotos", and
                    // that saved file is uploaded rather than the original.
                    Bitmap bitmap = BitmapCompressor.decodeSampledBitmapFromFile(resultList.get(0).getMediaPath(), 300, 400);
                    path = FileUtil.saveBitmap("esPhotos", bitmap);
                    String fileMd5 = MD5Utils.getFileMd5(path);
                    upLoad(path, fileMd5);
                }
            }
        } else if (requestCode == ClazzNameActivity.REQUEST_NAME) {
            //班级名称返回
            if (resultCode == RESULT_OK && data != null) {
                // Name edited in ClazzNameActivity; a non-null value replaces the field, updates
                // the row and triggers a full save.
                String clazzName = data.getStringExtra("clazzName");
                if (clazzName != null) {
                    this.clazzName = clazzName;
                    itemClazzName.setRightText(clazzName);
                    saveFinalInfo();
                }
            }

        } else if (requestCode == 333) {
            //班级签名返回
            if (resultCode == RESULT_OK && data != null) {
                // Slogan returned under the "clazz_sign" key; it follows the same update-then-save
                // path as the name.
                String signature = data.getStringExtra("clazz_sign");
                if (signature != null) {
                    slogans = signature;
                    itemClazzSign.setRightText(slogans);
                    saveFinalInfo();
                }
            }
        }
    }

    private void upLoad(String path, String fileMd5) {
        // Only the path is forwarded; the upload request sends the file and access token.
        pushUserface(path);
    }

    public void pushUserface(String path) {
        PostRequest<UploadFaceBean> postRequest = OkGo.<UploadFaceBean>post(OkGoHttpContent.HONOR_CLAZZ_PUSH_FACE).tag(this);
        postRequest.params("accessToken", accessToken, new boolean[0])
                .params("uploadFile", new File(path))
                .execute(new JsonCallBack<UploadFaceBean>(UploadFaceBean.class) {
                    @Override
                    public void onSuccess(Response<UploadFaceBean> response) {
                        UploadFaceBean body = response.body();
                        if (body != null) {
                            if (body.getCode() == 1) {
                                UploadFaceBean.ResultEntity result = body.getResult();
                                String fileUrl = result.getFileUrl();
                                if (fileUrl != null) {
                                    // The new avatar is stored only after upload succeeds and then
                                    // persisted by saveFinalInfo. A failure code shows a toast and
                                    // keeps the old avatar.
                                    classFace = fileUrl;
                                    saveFinalInfo();
                                }
                            } else {
                                T.showThort(esContext, "头像上传失败");
                            }
                        }
                    }
                });
    }

    public void saveFinalInfo() {
        // Sends the current values of all five fields, so each single edit resends the whole
        // record. If getClazzInfo has not filled the fields yet, their unset values are sent as
        // well.
        PostRequest<BaseHttpBean> postRequest = OkGo.<BaseHttpBean>post(OkGoHttpContent.HONOR_CLAZZ_FINAL_SAVE).tag(this);
        postRequest.params("accessToken", accessToken, new boolean[0])
                .params("zoneId", clazzId, new boolean[0])
                .params("zoneName", clazzName, new boolean[0])
                .params("classFace", classFace, new boolean[0])
                .params("slogans", slogans, new boolean[0])
                .params("accessAuthority", accessAuthority, new boolean[0])
                .execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
                    @Override
                    public void onSuccess(Response<BaseHttpBean> response) {
                        BaseHttpBean body = response.body();
                        if (body != null) {
                            if (body.getCode() == 1) {
                                // The avatar view is reloaded from classFace only after the server
                                // accepts the save.
                                GlideUtls.glideDefaultHead(esContext,classFace,ivRightImage);
                                T.showThort(esContext, "信息保存完成");
                            } else {
                                // Shows the server's message when it has one, otherwise a generic
                                // failure text.
                                T.showThort(esContext, body.getMessage() == null ? "信息保存失败" : body.getMessage());
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open popup and consumes the key; otherwise it finishes the
            // activity.
            if (bottomBuilder != null && bottomBuilder.getPopupWindow().isShowing()) {
                bottomBuilder.dissMiss();
                bottomBuilder = null;
                return true;
            }
            finish();
        }
        return false;
    }

    @Override
    public void onError(int requestCode, int code, String msg) {
        // Only for the manager-list request and code -999, which is shown as not set.
        if (requestCode == REQUEST_PERMESSION_USER && code == -999){
            itemManage.setRightText("未设置");
        }
    }

    @Override
    public void onPermessionUserList(List<PermessionUserListBean.ResultEntity> list) {
        if (list != null){
            // Cleared so that a refresh in onResume does not append to the previous summary.
            sb.setLength(0);
            int i = 0;
            int j = 0;
            for (PermessionUserListBean.ResultEntity pr : list) {
                if (pr != null) {
                    // i counts every non-null entry and j counts the names appended, at most two.
                    // With A, B and C the text is "A,B" and i is 3, giving "A,B等3人". With only A
                    // it is "A等1人".
                    if (i < 2) {
                        if (sb.toString().isEmpty()) {
                            sb.append(pr.getUserName());
                        } else {
                            sb.append("," + pr.getUserName());
                        }
                        j++;
                    }
                    i++;
                }
            }
            // An empty or all-null list leaves i at 0 and shows the not-set text.
            if (i > 2){
                itemManage.setRightText(sb.toString()+"等"+i+"人");
            }else if (i > 0 && i <= 2){
                itemManage.setRightText(sb.toString()+"等"+j+"人");
            }else {
                itemManage.setRightText("未设置");
            }
        }
    }
}
