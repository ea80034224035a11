/*
 * Lets a user create a class honor or edit an existing one, with a name, a kind (1 personal, 2
 * class) and up to nine photos. A non-null honorAlreadyName in the intent selects edit mode, which
 * loads the stored honor and its photos; a photo already on the server is marked by a nonzero
 * MediaDataBean type holding its honor ID. Confirming uploads each new photo and collects every
 * finished entry in pushFileList. The handler starts the final add or edit request once that count
 * equals the photo count. isPushing lets the back key cancel an in-flight submit instead of
 * closing the screen.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzhonor.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.OkGoHttpContent;
import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjmanage.honor.HonorAddPhotoAdapter;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.HonorDetailBean;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.HomeWorkPushFileBean;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.grideview.NoScrollGridView;
import cn.com.talrenor.lib_utils.weight.mineitem.ESRightTextItemLayout;
import cn.com.talrenor.lib_utils.weight.okgo.BaseHttpBean;
import cn.com.talrenor.lib_utils.weight.okgo.JsonCallBack;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.AppContent;
import com.laojiang.imagepickers.ImagePicker;
import com.laojiang.imagepickers.data.ImagePickType;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;
import com.laojiang.imagepickers.utils.GlideImagePickerDisplayer;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加班级荣誉
 */
public class AddClazzHonorActivity extends BaseActivity {
    public static final int MAX_PHOTO_NUM = 9;//照片最大数量
    private static final int PHOTOS_REQUEST_CODE = 222;//请求相册
    /**
     * Passed to the picker as the result code it answers with, and matched against resultCode (not
     * requestCode) in onActivityResult.
     */
    private static final int PHOTOS_RESULT_CODE = 333;   //请求结果

    /**
     * Anchor view for the bottom type-selection popup.
     */
    private View rlParent;
    //标题头
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    /**
     * Stays disabled and grey until at least one photo is in listData; enabled by a loaded detail
     * list or a picker result, disabled again when the last photo is deleted.
     */
    private TextView tvRightConfirm;

    //荣誉名称
    private ESRightTextItemLayout itemHonorName;
    //荣誉分类
    private ESRightTextItemLayout itemHonorType;
    /**
     * Found in the page layout at first, then replaced by the popup's own views each time
     * showSelectBottom runs; onClick compares clicks against whichever views are current.
     */
    private TextView tvClazzHonor;
    private TextView tvPersonHonor;
    private LinearLayout llParent;

    //照片区
    private NoScrollGridView noGridView;
    //点击事件的ImageView
    private ImageView ivAdd;

    private HonorAddPhotoAdapter honorAddPhotoAdapter;
    //数据
    private ArrayList<MediaDataBean> listData;//添加的图片
    /**
     * Last batch returned by the picker, appended to listData.
     */
    private ArrayList<MediaDataBean> resultList;


    private ESPopUpWindowBuilder giveUpPop;
    /**
     * Non-null selects edit mode in initView; also replaced by a newly entered name so the name
     * screen reopens with the current value.
     */
    private String honorAlreadyName;//已存在的荣誉
    /**
     * Stays null until a name is loaded or returned; a null name blocks confirm.
     */
    private String honorName;//荣誉名称
    private String cachePath;//照片缓存位置
    private View tvLeftGiveUpButton;
    private View tvRightGiveUpButton;//放弃弹框按钮
    /**
     * Current type popup, or null when none has been built or it was dismissed.
     */
    private ESPopUpWindowBuilder bottomBuilder;
    //班级ID
    private int classId;
    /**
     * 1 means personal honor, 2 class honor; 0 makes confirm refuse to submit.
     */
    private int type = 2;
    /**
     * Nonzero makes the handler send the edit request instead of the add request.
     */
    private int honorId;
    private boolean isEdit;//是否是编辑
    private long fileNum;//已经上传完成的文件数量
    /**
     * Filled in completion order: stored photos right away, new photos as each upload succeeds.
     */
    private List<HomeWorkPushFileBean> pushFileList = new ArrayList<>();//已经上传成功的图片数据
    /**
     * Read by onKeyDown to decide whether back cancels the submit or leaves the screen.
     */
    private boolean isPushing;//是否正在提交，提交设置为true,提交结束设置为false


    /**
     * Opens the screen in add mode; with no honorAlreadyName extra, isEdit ends up false.
     */
    public static void start(Context context, int classId) {
        Intent starter = new Intent(context, AddClazzHonorActivity.class);
        starter.putExtra("classId", classId);
        context.startActivity(starter);
    }

    /**
     * Opens the screen in edit mode; id is the honor to load and later passed to the edit request.
     */
    public static void start(Context context, int classId, String honorAlreadyName, int type, int id) {
        Intent starter = new Intent(context, AddClazzHonorActivity.class);
        starter.putExtra("classId", classId);
        starter.putExtra("honorAlreadyName", honorAlreadyName);
        starter.putExtra("type", type);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        // Reads the extras before the layout is built; missing values fall back to class 0, type 2
        // and honor 0.
        super.beforSetContentView(savedInstanceState);
        //班级ID
        classId = getIntent().getIntExtra("classId", 0);
        honorAlreadyName = getIntent().getStringExtra("honorAlreadyName");
        type = getIntent().getIntExtra("type", 2);
        honorId = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_manage_add_clazzhonor;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        rlParent = (View) findView(R.id.rlParent);
        //标题头
        titleBar = (ESMineTitleView) findView(R.id.es_title_add_honor);
        //荣誉名称
        itemHonorName = (ESRightTextItemLayout) findView(R.id.item_honor_name);
        //荣誉分类
        itemHonorType = (ESRightTextItemLayout) findView(R.id.item_honor_type);
        //照片区
        noGridView = (NoScrollGridView) findView(R.id.noscroll_grideview);
        tvClazzHonor = (TextView) findView(R.id.tv_clazz_honor);
        tvPersonHonor = (TextView) findView(R.id.tv_person_honor);
        llParent = (LinearLayout) findView(R.id.ll_parent);
        // The back and confirm views come from the title bar and are registered with addClick so
        // onClick receives them.
        ivBack = this.titleBar.setHaveBack();
        tvRightConfirm = this.titleBar.setRightTextButton("确定");
        tvRightConfirm.setTextColor(getResources().getColor(R.color.b3b3));
        tvRightConfirm.setEnabled(false);
        addClick(tvRightConfirm);
        addClick(ivBack);
        addClick(itemHonorName);
        addClick(itemHonorType);
        /**
         * 初始化图片
         */
        listData = new ArrayList<>();
        honorAddPhotoAdapter = new HonorAddPhotoAdapter(esContext, listData);
        noGridView.setAdapter(honorAddPhotoAdapter);
        // The picker writes cropped images here, so the folder is created first if absent.
        cachePath = AppContent.DOWN_FILE;
        //初始化图片路径
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        //监听
        listener();
        // Must run after the adapter exists, because the detail request fills listData and
        // notifies that adapter.
        if (honorAlreadyName != null) {
            //编辑
            isEdit = true;
            //获取荣誉详情
            getHonorDetai();
            titleBar.setTextTitle("编辑荣誉", 1);
        } else {
            isEdit = false;
            titleBar.setTextTitle("添加荣誉", 1);
        }
    }

    /**
     * Loads the honor by honorId and fills the name, type label and photo list from the response.
     */
    private void getHonorDetai() {
        //荣誉详情
        GetRequest<HonorDetailBean> request = OkGo.<HonorDetailBean>get(OkGoHttpContent.HONOR_HONOR_DETAIL).tag(this);
        request.params("accessToken", accessToken);
        request.params("id", honorId);
        request.execute(new JsonCallBack<HonorDetailBean>(HonorDetailBean.class) {
            @Override
            public void onSuccess(Response<HonorDetailBean> response) {
                HonorDetailBean body = response.body();
                // A null body or a code other than 1 leaves the screen unchanged.
                if (body == null) {
                    return;
                }
                if (body.getCode() == 1) {
                    HonorDetailBean.ResultEntity result = body.getResult();
                    if (result != null) {
                        HonorDetailBean.ResultEntity.HonorEntity honor = result.getHonor();
                        if (honor != null) {
                            String name = honor.getName();
                            // A null name shows the placeholder and leaves honorName null;
                            // otherwise the assignment inside the ternary stores it too.
                            itemHonorName.setRightText(name == null ? "请输入" : (honorName = name));
                            type = honor.getType();
                            // A type other than 1 or 2 is kept but leaves the label untouched.
                            if (type == 1) {
                                itemHonorType.setRightText("个人荣誉");
                            } else if (type == 2) {
                                itemHonorType.setRightText("班级荣誉");
                            }
                        }
                        List<HonorDetailBean.ResultEntity.HonorDetailListEntity> honorDetailList = result.getHonorDetailList();
                        // Stored photos alone are enough to allow confirm.
                        if (honorDetailList.size() > 0) {
                            tvRightConfirm.setEnabled(true);
                            tvRightConfirm.setTextColor(getResources().getColor(R.color.mine_person_info_name_222));
                        }
                        for (HonorDetailBean.ResultEntity.HonorDetailListEntity hrh : honorDetailList) {
                            MediaDataBean bean = new MediaDataBean();
                            // The honor ID goes into type; pushPhoto later treats any nonzero type
                            // as already uploaded and skips it.
                            bean.setType(hrh.getHonorId());
                            bean.setMediaPath(hrh.getImageUrl());
                            listData.add(bean);
                            honorAddPhotoAdapter.notifyDataSetChanged();
                        }
                        // ivAdd is only set once the add cell has been tapped, so before that the
                        // icon state is left as is.
                        if (listData.size() >= MAX_PHOTO_NUM) {
                            if (ivAdd != null && ivAdd instanceof ImageView) {
                                ivAdd.setEnabled(false);
                                ivAdd.setImageResource(R.mipmap.icon_image_add_gray);
                            }
                        } else {
                            if (ivAdd != null && ivAdd instanceof ImageView) {
                                ivAdd.setEnabled(true);
                                ivAdd.setImageResource(R.mipmap.icon_image_add_blue);
                            }
                        }
                    }
                }
            }
        });
    }

    //监听
    private void listener() {
        //添加图片
        honorAddPhotoAdapter.setOnAddPhotoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remembers the tapped add view so later results can grey it out or re-enable it.
                ivAdd = (ImageView) v;
                // At nine photos the tap does nothing.
                if (listData.size() < MAX_PHOTO_NUM) {
                    initPhoto();
                }
            }
        });
        //删除图片
        honorAddPhotoAdapter.setOnDeleteListener(new HonorAddPhotoAdapter.OnDeleteImageListener() {
            @Override
            public void onDeleteImage(int position) {
                // The bounds check ignores positions past the list, such as a stale index.
                if (position < listData.size()) {
                    listData.remove(position);
                    honorAddPhotoAdapter.notifyDataSetChanged();
                }
                // With no photos left, confirm is disabled again.
                if (listData.size() == 0) {
                    tvRightConfirm.setEnabled(false);
                    tvRightConfirm.setTextColor(getResources().getColor(R.color.b3b3));
                }
            }
        });
        //图片点击
        honorAddPhotoAdapter.setOnPhotoClickListener(new HonorAddPhotoAdapter.OnPhotoListener() {
            @Override
            public void onPhotoClick(int position, String imagepath) {
                // Position listData.size() is not opened, so only indices of real photos reach the
                // pager.
                if (position != listData.size())
                    ImagePagerActivity.start(esContext, listData, position);
            }
        });
    }

    /**
     * 初始化选择图片
     */
    private void initPhoto() {
        // Multi-select limited to the remaining slots, e.g. with 6 photos already chosen maxNum is
        // 9 - 6 = 3, and never below 0.
        ImagePicker imagePicker = new ImagePicker
                .Builder()
                .pickType(ImagePickType.MUTIL) //多选
                .maxNum(MAX_PHOTO_NUM - listData.size() > 0 ? MAX_PHOTO_NUM - listData.size() : 0) //设置最大选择图片数目
                .needCamera(false)                                               //不显示相机入口
                .cachePath(cachePath)                                                //缓存地址
                .doCrop(1, 1, 300, 300)                                   //裁剪：前两个为xy比例，后两个为输出的宽高
                .displayer(new GlideImagePickerDisplayer())                      //图片加载器
                .needVideo(false)                                               //不显示视频选项
                .build();
        // The result comes back through onActivityResult with PHOTOS_RESULT_CODE.
        imagePicker.start(esContext, PHOTOS_REQUEST_CODE, PHOTOS_RESULT_CODE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {
        // Back asks for confirmation, with wording chosen by edit or add mode, before finishing.
        if (v.equals(ivBack)) {
            showGiveUp(isEdit ? "确定放弃编辑荣誉吗？" : "确定放弃添加荣誉吗？", "放弃", new BackListener() {
                @Override
                public void back() {
                    finish();
                }
            });
        } else if (v.equals(itemHonorName)) {
            // Passes the current name so the name screen can show it.
            HonorNameActivity.start(esContext, honorAlreadyName);
        } else if (v.equals(itemHonorType)) {
            showSelectBottom();
        } else if (tvClazzHonor != null && v.equals(tvClazzHonor)) {
            dissMissSPop();
            itemHonorType.setRightText("班级荣誉");
            type = 2;
        } else if (tvPersonHonor != null && v.equals(tvPersonHonor)) {
            dissMissSPop();
            itemHonorType.setRightText("个人荣誉");
            type = 1;
        } else if (v.equals(tvRightConfirm)) {
            // Checks name first, then kind; either failure shows a toast and submits nothing.
            if (honorName == null) {
                T.showThort(esContext, "请输入荣誉名称");
                return;
            }
            if (type == 0) {
                T.showThort(esContext, "请选择荣誉分类");
                return;
            }
            isPushing = true;
            showLoading("正在添加荣誉...");
            // Drops queued progress messages and resets the counters so a retry starts its count
            // from zero.
            handler.removeMessages(1);
            pushFileList.clear();
            fileNum = 0;
            pushPhoto();
        }
    }

    public void showSelectBottom() {
        // Any earlier popup is closed and dropped so only one is shown at a time.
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

        // Fresh views are inflated per popup, so the fields are reassigned and registered again
        // for clicks.
        tvClazzHonor = (TextView) viewPop.findViewById(R.id.tv_clazz_honor);
        tvPersonHonor = (TextView) viewPop.findViewById(R.id.tv_person_honor);
        addClick(tvClazzHonor);
        addClick(tvPersonHonor);
    }


    /**
     * The builder is cleared only when its window was showing.
     */
    public void dissMissSPop() {
        if (bottomBuilder != null && bottomBuilder.getPopupWindow().isShowing()) {
            bottomBuilder.dissMiss();
            bottomBuilder = null;
        }
    }

    /**
     * 提交图片
     */
    private void pushPhoto() {
        // Each entry ends as one pushFileList item, either at once or when its upload answers; the
        // handler counts them against listData.size().
        for (MediaDataBean dataBean : listData) {
            if (dataBean == null) {
                continue;
            }
            // 已上传过的图片（type 保存着荣誉ID）直接加入结果列表
            if (dataBean.getType() != 0) {
                HomeWorkPushFileBean bean = new HomeWorkPushFileBean();
                HomeWorkPushFileBean.ResultEntity honorResult = new HomeWorkPushFileBean.ResultEntity();
                honorResult.setHonorId(dataBean.getType());
                honorResult.setFileUrl(dataBean.getMediaPath());
                bean.setResult(honorResult);
                pushFileList.add(bean);
                // The message goes through the main looper, so the handler sees each count in turn
                // even when every photo was already stored.
                handler.obtainMessage(1, pushFileList.size(), 0).sendToTarget();
                continue;
            }
            String mediaPath = dataBean.getMediaPath();
            try {
                File audioFile = new File(mediaPath);
                // Tagged with the activity so a back press during submit cancels every pending
                // upload.
                PostRequest<HomeWorkPushFileBean> request = OkGo.<HomeWorkPushFileBean>post(OkGoHttpContent.HONOR_PUSH_FILE).tag(this);
                request.params("accessToken", accessToken);
                request.params("file", audioFile);
                request.execute(new JsonCallBack<HomeWorkPushFileBean>(HomeWorkPushFileBean.class) {
                    @Override
                    public void onSuccess(Response<HomeWorkPushFileBean> response) {
                        // Counts answered uploads whether or not the server accepted them.
                        fileNum++;
                        HomeWorkPushFileBean body = response.body();
                        if (body != null && body.getCode() == 1) {
                            pushFileList.add(body);
                            handler.obtainMessage(1, pushFileList.size(), 0).sendToTarget();
                        } else {
                            T.showThort(esContext, "图片上传失败");
                            disMissLoading();
                            isPushing = false;
                        }
                    }

                    @Override
                    public void onError(Response<HomeWorkPushFileBean> response) {
                        super.onError(response);
                        disMissLoading();
                        isPushing = false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                T.showThort(esContext, "文件信息不正确");
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are matched by result code only; the photos arrive under the ImageBeans
        // extra.
        if (resultCode == PHOTOS_RESULT_CODE && data != null) {
            resultList = data.getParcelableArrayListExtra("ImageBeans");
            Log.i("获取到的图片数据===", resultList.toString());
            tvRightConfirm.setEnabled(true);
            tvRightConfirm.setTextColor(getResources().getColor(R.color.mine_person_info_name_222));
            // New picks are appended after the existing ones, then the add icon follows the
            // 9-photo limit.
            listData.addAll(resultList);
            honorAddPhotoAdapter.notifyDataSetChanged();
            if (listData.size() >= MAX_PHOTO_NUM) {
                if (ivAdd != null && ivAdd instanceof ImageView) {
                    ivAdd.setEnabled(false);
                    ivAdd.setImageResource(R.mipmap.icon_image_add_gray);
                }
            } else {
                if (ivAdd != null && ivAdd instanceof ImageView) {
                    ivAdd.setEnabled(true);
                    ivAdd.setImageResource(R.mipmap.icon_image_add_blue);
                }
            }
        } else if (requestCode == 22 && resultCode == RESULT_OK && data != null) {
            honorName = data.getStringExtra("honor_name");
            if (honorName != null) {
                itemHonorName.setRightText(honorName);
                // Also updates honorAlreadyName, so opening the name screen again shows the new
                // name.
                honorAlreadyName = honorName;
            }
        }
    }


    /**
     * 编辑荣誉信息
     */
    private void editSave() {
        //上传已上传照片返回的json数据
        JSONArray jsonArray = new JSONArray();
        // i indexes the JSON array in pushFileList order.
        int i = 0;
        for (HomeWorkPushFileBean bean : pushFileList) {
            HomeWorkPushFileBean.ResultEntity result = bean.getResult();
            JSONObject jsonObject = new JSONObject();
            try {
                // Only positive IDs are written, so newly uploaded photos carry just imageUrl
                // while stored ones keep their honorId.
                if (result.getHonorId() > 0)
                    jsonObject.put("honorId", result.getHonorId());//荣誉ID
                jsonObject.put("imageUrl", result.getFileUrl());//图片链接
                jsonArray.put(i, jsonObject);//加入json数组
            } catch (JSONException e) {
                e.printStackTrace();
            }
            i++;
        }
        // Sent as the photoJson string, e.g. a list of objects each holding imageUrl and, for
        // stored photos, honorId.
        String fileJson = jsonArray.toString();//获取上传图片json数据
        L.i("上传文件成功==", fileJson);
        PostRequest<BaseHttpBean> request = OkGo.<BaseHttpBean>post(OkGoHttpContent.HONOR_FINAL_EDIT).tag(this);
        request.params("accessToken", accessToken);
        // Unlike the add request, the edit request identifies the honor by id.
        request.params("id", honorId);
        request.params("zoneId", classId);
        request.params("type", type);
        request.params("name", honorName);
        request.params("photoJson", fileJson);
        request.execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
            @Override
            public void onSuccess(Response<BaseHttpBean> response) {
                disMissLoading();
                isPushing = false;
                // Success finishes the screen; any other answer shows the server message, or a
                // default text when the body or message is null.
                if (response.body() != null && response.body().getCode() == 1) {
                    T.showThort(esContext, "修改荣誉成功");
                    finish();
                } else {
                    T.showThort(esContext, response.body() == null || response.body().getMessage() == null ? "修改荣誉失败" : response.body().getMessage());
                }
            }

            @Override
            public void onError(Response<BaseHttpBean> response) {
                super.onError(response);
                disMissLoading();
                isPushing = false;
            }
        });
    }

    /**
     * 添加荣誉信息
     */
    private void finalSaveHonor() {
        //上传已上传照片返回的json数据
        JSONArray jsonArray = new JSONArray();
        // Builds the same photo array as editSave but with imageUrl only, since a new honor has no
        // stored photos.
        int i = 0;
        for (HomeWorkPushFileBean bean : pushFileList) {

            HomeWorkPushFileBean.ResultEntity result = bean.getResult();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imageUrl", result.getFileUrl());//图片链接
                jsonArray.put(i, jsonObject);//加入json数组
            } catch (JSONException e) {
                e.printStackTrace();
            }
            i++;
        }
        String fileJson = jsonArray.toString();//获取上传图片json数据
        L.i("上传文件成功==", fileJson);
        // Creates the honor in class zoneId with the chosen type, name and photo list.
        PostRequest<BaseHttpBean> request = OkGo.<BaseHttpBean>post(OkGoHttpContent.HONOR_FINAL_SAVE).tag(this);
        request.params("accessToken", accessToken);
        request.params("zoneId", classId);
        request.params("type", type);
        request.params("name", honorName);
        request.params("photoJson", fileJson);
        request.execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
            @Override
            public void onSuccess(Response<BaseHttpBean> response) {
                disMissLoading();
                isPushing = false;
                if (response.body() != null && response.body().getCode() == 1) {
                    T.showThort(esContext, "添加荣誉成功");
                    finish();
                } else {
                    T.showThort(esContext, response.body() == null || response.body().getMessage() == null ? "添加荣誉失败" : response.body().getMessage());
                }
            }

            @Override
            public void onError(Response<BaseHttpBean> response) {
                super.onError(response);
                disMissLoading();
                isPushing = false;
            }
        });
    }

    /**
     * Created during construction on the main thread, so messages from upload callbacks run there.
     * Message 1 carries in arg1 how many photo entries have finished so far.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Saves only when every photo is accounted for; e.g. with 3 photos, 1 stored
                    // and 2 new, messages arrive with 1, 2 and 3 and only 3 triggers the request.
                    if (msg.arg1 == listData.size()) {
                        // Chooses the request by honorId rather than by isEdit.
                        if (honorId != 0) {
                            editSave();
                        } else {
                            //最终保存荣誉
                            finalSaveHonor();
                        }

                    }
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; other keys return false so the default handling applies.
        boolean flag = true;
        if (keyCode == event.KEYCODE_BACK) {
            // During a submit, back cancels every request tagged with this activity and stays on
            // the screen.
            if (isPushing) {
                disMissLoading();
                OkGo.getInstance().cancelTag(this);
                isPushing = false;
            } else if (bottomBuilder != null && bottomBuilder.getPopupWindow().isShowing()) {
                bottomBuilder.dissMiss();
            } else {
                showGiveUp(isEdit ? "确定放弃编辑荣誉吗？" : "确定放弃添加荣誉吗？", "放弃", new BackListener() {
                    @Override
                    public void back() {
                        finish();
                    }
                });
            }
        } else {
            flag = false;
        }
        return flag;
    }
}
