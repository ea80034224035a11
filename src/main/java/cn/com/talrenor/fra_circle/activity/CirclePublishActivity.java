/*
 * Builds the screen for writing and publishing a circle post as text, photos, a link or a video,
 * with a visibility range picked from three radio-style rows. The launch extras set the post type
 * and any preloaded media, and the type decides which middle panel shows and which branch
 * sendCircle takes. Media chosen in the picker comes back through onActivityResult and is split
 * into an image list and a video list. A media post first uploads its files; each upload success
 * adds to fileNum and sbPath and then posts a what=0 message to the handler, which publishes once
 * the count matches selectedPhotos. Link checking runs on a worker thread and also reports back
 * through the handler.
 */
package cn.com.talrenor.fra_circle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.adapter.PhotoAdapter;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCirclePublishFileBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCirclePushFileMD5;
import cn.com.talrenor.lib_utils.bean.uploadfile.ProduceInfoBean;
import cn.com.talrenor.lib_utils.bean.uploadfile.PublishFileBase;
import cn.com.talrenor.lib_utils.esmodule.esbean.ESModuleBean;
import cn.com.talrenor.lib_utils.interfaces.CallBackCloseLisenter;
import cn.com.talrenor.lib_utils.interfaces.CallBackItemLisenter;
import cn.com.talrenor.lib_utils.library.slidingfinish.AnimationUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.MD5Utils;
import cn.com.talrenor.lib_utils.utils.URLUtils;
import cn.com.talrenor.lib_utils.utils.bitmapcompress.BitmapCompressor;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;
import cn.com.talrenor.modulebus.IBaseClient;
import cn.com.talrenor.modulebus.ModuleBus;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.camera.util.FileUtil;
import com.laojiang.imagepickers.ImagePicker;
import com.laojiang.imagepickers.data.ImagePickType;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;
import com.laojiang.imagepickers.ui.video.VideoDetailActivity;
import com.laojiang.imagepickers.utils.GlideImagePickerDisplayer;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.ui.pushfile.PushFileManage;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import test.circle.MyMainCircleFragment;

/**
 * initView depends on type, url and urlList already holding the launch extras read in
 * beforSetContentView, because initContent and initPhoto branch on them.
 */
public class CirclePublishActivity extends BaseActivity {
    /**
     * Post type codes; they pick the panel in initContent, the branch in sendCircle and the
     * publish call in handleMessage, and they are also sent as request arguments.
     */
    public static final int TYPE_WORD = 1;//文字
    public static final int TYPE_PHOTO = 2;//照片
    public static final int TYPE_LINK = 3;//链接
    public static final int TYPE_VIDEO = 4;//视频
    public static final int TYPE_OTHER = 5;//其他
    /**
     * Set only by start(MyMainCircleFragment, int) and never cleared here, so it keeps the last
     * fragment passed in; the text and link success callbacks post the "rushData" refresh only
     * when it is non-null.
     */
    private static MyMainCircleFragment fragment;
    private ESMineTitleView titleBar;
    private TextView btRight;//发布按钮
    private ImageView ivBack;//返回按钮

    private EditText edContent;//发布内容编辑
    //底部
    private LinearLayout llAllDistrict, llAllSchool, llOnlySelf;
    private ImageView singBtAllDistrict, singBtAllSchool, singBtOnlySelf;//单选按钮
    //中部
    private RelativeLayout rlPhotoVideo;//照片视频父布局
    private RecyclerView recyclerViewPicker;//相册列表
    private EditText edLink;//链接编辑框
    //参数
    private int type = 2;
    private RelativeLayout rlPlayer;//视频布局
    private VideoView videoVIew;

    private PhotoAdapter photoAdapter;
    /**
     * Handed to PhotoAdapter as its item list, so adapter positions index into it; every change
     * made to it here is followed by notifyDataSetChanged.
     */
    private ArrayList<MediaDataBean> selectedPhotos = new ArrayList<>();//集合用于选中图片,获取图片路径
    /**
     * imageList and videoList are rebuilt from selectedPhotos by item type, 0 for images and 1 for
     * videos, and the send branches and image preview read from them.
     */
    private ArrayList<MediaDataBean> imageList = new ArrayList<>();//集合用于存放图片数据
    private ArrayList<MediaDataBean> videoList = new ArrayList<>();//集合用于存放视频数据

    /**
     * onActivityResult tells the two pickers apart by result code only: RESULT_CODE comes from
     * addImage and PHOTOS_RESULT_CODE from addPhotos.
     */
    private static final int REQUEST_CODE = 111;//请求码
    public static final int RESULT_CODE = 222;
    private static final int PHOTOS_REQUEST_CODE = 333;//请求码
    private static final int PHOTOS_RESULT_CODE = 444;
    private String cachePath;
    private ArrayList<MediaDataBean> resultList;
    private String contentWord;
    private String url;
    private int visibleRange = 1;//1 全区可见，  2 本学校可见，3 仅自己可见
    /**
     * Each upload() call overwrites these request parts before it builds its own request.
     */
    private PushFileManage pushFileManage;
    private File file;
    private RequestBody md5Body;
    private RequestBody accessTokenBody;
    private MultipartBody.Part part;
    private ImageView ivVideoFirst;
    private ArrayList<MediaDataBean> urlList;
    /**
     * Give each bean its index within its own list while the lists are rebuilt, for example
     * [image, video, image] gets positions 0, 0, 1.
     */
    private int imageIndex;
    private int videoIndex;
    private PublishFileBase fileBase;
    private ProduceInfoBean produceInfoBean;
    private RequestBody state;
    private Bitmap firstBitmap;
    /**
     * Filled from the upload response's imageUrl while a video is selected, and sent as the
     * preview argument in publishPhotos.
     */
    private String firstImagePath;

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // If reading an extra throws, the stack trace is printed and the fields after it stay as
        // they were, so url or urlList can be null.
        try {
            //类型 切换图索引参数
            type = getIntent().getIntExtra("type", 0);
            url = getIntent().getStringExtra("url");//发送视频传参
            urlList = getIntent().getParcelableArrayListExtra("urlList");//列表传参
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected int getContentViewId() {
        return R.layout.circle_publish_activity;
    }

    /**
     * Only this overload keeps the fragment, which later decides whether text and link posts send
     * the "rushData" refresh; no media extras are passed.
     */
    public static void start(MyMainCircleFragment context, int type) {
        fragment = context;
        Intent starter = new Intent(context.getActivity(), CirclePublishActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
        AnimationUtil.getInstance(context.getActivity()).setAnimation();
    }

    /**
     * The single url is loaded in initPhoto as a video when type is TYPE_VIDEO, or as a photo when
     * type is TYPE_PHOTO.
     */
    public static void start(Context context, int type, String url) {
        Intent starter = new Intent(context, CirclePublishActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("url", url);
        context.startActivity(starter);
        AnimationUtil.getInstance(context).setAnimation();
    }

    /**
     * Each item's getType() chooses its list in initPhoto: 1 for video, 0 for image.
     */
    public static void start(Context context, int type, ArrayList<MediaDataBean> dataList) {
        Intent starter = new Intent(context, CirclePublishActivity.class);
        starter.putExtra("type", type);
        starter.putParcelableArrayListExtra("urlList", dataList);
        context.startActivity(starter);
        AnimationUtil.getInstance(context).setAnimation();
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        AnimationUtil.getInstance(esContext).setSlidingFinish();
        // Makes sure the cache directory exists, because both picker builders pass it as the
        // camera capture path.
        cachePath = AppContent.DOWN_FILE;
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        //titleBar
        titleBar = (ESMineTitleView) findView(R.id.es_title_publish);
        // The publish button is disabled while a publish is running and enabled again by the error
        // callbacks.
        btRight = titleBar.setRightTextButton("发布");
        addClick(btRight);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        edContent = (EditText) findView(R.id.ed_word);
        rlPhotoVideo = (RelativeLayout) findView(R.id.rl_photo_video);
        rlPlayer = (RelativeLayout) findView(R.id.rl_player);//视频布局
        recyclerViewPicker = (RecyclerView) findView(R.id.recycler_view_picker);
        llAllDistrict = (LinearLayout) findView(R.id.ll_alldistrict);
        llAllSchool = (LinearLayout) findView(R.id.ll_allschool);
        llOnlySelf = (LinearLayout) findView(R.id.ll_onleself);
        ivVideoFirst = (ImageView) findView(R.id.iv_video_first);//视频封面图
        //链接编辑框
        edLink = (EditText) findView(R.id.ed_link);

        videoVIew = (VideoView) findView(R.id.video_view);//视频播放

        singBtAllDistrict = (ImageView) findView(R.id.singButton_alldistrict);
        singBtAllSchool = (ImageView) findView(R.id.singButton_allschool);
        singBtOnlySelf = (ImageView) findView(R.id.singButton_onlyself);
        // initContent sets panel visibility from type, and for TYPE_OTHER it also opens the
        // picker; initPhoto then builds the adapter and loads the url or urlList media.
        initContent();
        addClick(llAllDistrict);
        addClick(llAllSchool);
        addClick(llOnlySelf);
        initPhoto();
    }

    /**
     * 播放视频
     */
    private void startVideo(String mediaPath) {
        // The media path is parsed straight into a Uri for the VideoView, and a MediaController
        // adds the system playback controls.
        Uri uri = Uri.parse(mediaPath);
        //调用系统自带的播放器
        videoVIew.setMediaController(new MediaController(this));
        videoVIew.setVideoURI(uri);
        videoVIew.start();
        videoVIew.requestFocus();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 根据传过来的type改变界面布局
     */
    private void initContent() {
        // A type with no case, such as the 0 from a missing extra, leaves every panel as the
        // layout defines it.
        switch (type) {
            case TYPE_WORD:
                rlPhotoVideo.setVisibility(View.GONE);
                break;
            case TYPE_PHOTO:
                initPhotoView();
                break;
            case TYPE_LINK:
                initLinkView();
                break;
            case TYPE_VIDEO:
                initVideoView();
                break;
            case TYPE_OTHER:
                initPhotoView();
                // Other posts show the photo strip and open the image picker right away, with a
                // limit of 9.
                addPhotos();
                break;
        }

    }

    /**
     * 初始化图片布局
     */
    private void initPhotoView() {
        // The three init*View methods each set all four of the same views, so switching modes, for
        // example from photo to video after picking, leaves no stale panel visible.
        rlPhotoVideo.setVisibility(View.VISIBLE);
        rlPlayer.setVisibility(View.GONE);
        recyclerViewPicker.setVisibility(View.VISIBLE);
        edLink.setVisibility(View.GONE);
    }

    /**
     * 初始化连接布局
     */
    private void initLinkView() {
        rlPhotoVideo.setVisibility(View.VISIBLE);
        rlPlayer.setVisibility(View.GONE);
        recyclerViewPicker.setVisibility(View.GONE);
        edLink.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化视频布局
     */
    private void initVideoView() {
        rlPhotoVideo.setVisibility(View.VISIBLE);
        rlPlayer.setVisibility(View.VISIBLE);
        recyclerViewPicker.setVisibility(View.GONE);
        edLink.setVisibility(View.GONE);


    }

    @Override
    protected void initData() {

    }

    /**
     * 初始化图片列表
     */
    private void initPhoto() {
        // Builds a horizontal strip whose adapter is limited to 9 items and shows selectedPhotos.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(esContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewPicker.setItemAnimator(new DefaultItemAnimator());
        recyclerViewPicker.setLayoutManager(linearLayoutManager);
        photoAdapter = new PhotoAdapter(9, this, selectedPhotos);
        recyclerViewPicker.setAdapter(photoAdapter);
        photoAdapter.setCallBackLisenter(new CallBackCloseLisenter() {
            @Override
            public void onColseButton(View view, int position) {
                // This removes the item from selectedPhotos, imageList and videoList.
                MediaDataBean removed = selectedPhotos.remove(position);
                imageList.remove(removed);
                videoList.remove(removed);
                photoAdapter.notifyDataSetChanged();
            }
        });
        //如果有视频参数url 则显示出来
        if (url != null) {
            MediaDataBean bean = new MediaDataBean();
            bean.setMediaPath(url);
            selectedPhotos.add(bean);
            if (type == CirclePublishActivity.TYPE_VIDEO) {
                bean.setType(1);//视频类型为 1，图片为 0
                videoList.add(bean);
                //播放视频
                startVideo(bean.getMediaPath());
            } else if (type == CirclePublishActivity.TYPE_PHOTO) {
                bean.setType(0);
                imageList.add(bean);
            }
            photoAdapter.notifyDataSetChanged();
            // The url is loaded into the video cover image whatever the type.
            Glide.with(esContext).load(url).into(ivVideoFirst);
        }
        //如果有参数urlList 则显示出来
        if (urlList != null) {
            // Each item is copied into a new bean holding only its path and type. Every video item
            // starts playback, so the last video plays, and the cover ends up showing the last
            // item's path; for [video, image] the video plays and the cover shows the image.
            for (MediaDataBean data : urlList) {
                MediaDataBean bean = new MediaDataBean();
                bean.setMediaPath(data.getMediaPath());
                selectedPhotos.add(bean);
                if (data.getType() == 1) {
                    bean.setType(1);//视频类型为 1，图片为 0
                    videoList.add(bean);
                    //播放视频
                    startVideo(bean.getMediaPath());
                } else if (data.getType() == 0) {
                    bean.setType(0);
                    imageList.add(bean);
                }
                photoAdapter.notifyDataSetChanged();
                Glide.with(esContext).load(bean.getMediaPath()).into(ivVideoFirst);
            }
        }

        photoAdapter.setCallBackItemLisenter(new CallBackItemLisenter() {
            @Override
            public void onItemLisenter(View view, int position) {
                // View type 1 opens the add-images picker; any other cell indexes selectedPhotos
                // directly.
                if (photoAdapter.getItemViewType(position) == 1) {
                    //跳转到添加图片模块
                    addImage();
                } else {
                    //预览调整
                    MediaDataBean mediaDataBean = selectedPhotos.get(position);
                    // Image preview is opened at the bean's index in imageList, not in
                    // selectedPhotos; for selectedPhotos [video, image], tapping position 1 opens
                    // imageList at 0.
                    if (mediaDataBean.getType() == 0) {
                        //预览图片
                        ImagePagerActivity.start(CirclePublishActivity.this, imageList, imageList.indexOf(mediaDataBean));
                    } else {
                        //预览视频
                        VideoDetailActivity.start(CirclePublishActivity.this, mediaDataBean);
                    }
                }
            }
        });


    }

    /**
     * 添加图片
     */
    private void addImage() {
        // Limits the picker to the room left under 9, for example 6 selected gives 3; at 9 or
        // more, 0 is passed.
        int addNum = 0;
        int size = selectedPhotos.size();
        if (size < 9) {
            addNum = 9 - size;
        }
        new ImagePicker.Builder()
                .pickType(ImagePickType.MUTIL)   //设置选取类型
                .maxNum(addNum)                  //设置最大选择数(减去已选中的数量)
                .needCamera(true)                //是否需要加载时显示拍照按钮
                .cachePath(cachePath)         //设置拍照图片缓存路径
                .doCrop(1, 1, 300, 300)          //裁剪(参数：X方向比例,Y方向比例,宽度,高度)
                .displayer(new GlideImagePickerDisplayer())    //设置图片加载器
                .needVideo(false)
                .build()
                .start(this, REQUEST_CODE, RESULT_CODE);
    }

    /**
     * 添加图片视频界面
     */
    private void addPhotos() {
        // Unlike addImage this always allows 9 and returns PHOTOS_RESULT_CODE, which lets
        // onActivityResult change the screen type.
        ImagePicker build = new ImagePicker.Builder()
                .pickType(ImagePickType.MUTIL)   //设置选取类型
                .maxNum(9)                  //设置最大选择数
                .needCamera(true)                //是否需要加载时显示拍照按钮
                .cachePath(cachePath)         //设置拍照图片缓存路径
                .doCrop(1, 1, 300, 300)          //裁剪(参数：X方向比例,Y方向比例,宽度,高度)
                .displayer(new GlideImagePickerDisplayer())    //设置图片加载器
                .needVideo(false)
                .build();
        build.start(esContext, PHOTOS_REQUEST_CODE, PHOTOS_RESULT_CODE);
    }

    @Override
    protected void onClick(View v, int id) {
        // The three visibility rows act as radio buttons: each sets visibleRange and turns on only
        // its own indicator.
        if (v.equals(ivBack)) {
            this.finish();
        } else if (v.equals(llAllDistrict)) {
            visibleRange = 1;
            singBtAllDistrict.setImageResource(R.mipmap.circle_publish_button_on);
            singBtAllSchool.setImageResource(R.mipmap.circle_publish_button_off);
            singBtOnlySelf.setImageResource(R.mipmap.circle_publish_button_off);
        } else if (v.equals(llAllSchool)) {
            visibleRange = 2;
            singBtAllDistrict.setImageResource(R.mipmap.circle_publish_button_off);
            singBtAllSchool.setImageResource(R.mipmap.circle_publish_button_on);
            singBtOnlySelf.setImageResource(R.mipmap.circle_publish_button_off);
        } else if (v.equals(llOnlySelf)) {
            visibleRange = 3;
            singBtAllDistrict.setImageResource(R.mipmap.circle_publish_button_off);
            singBtAllSchool.setImageResource(R.mipmap.circle_publish_button_off);
            singBtOnlySelf.setImageResource(R.mipmap.circle_publish_button_on);
        } else if (v.equals(btRight)) {
            sendCircle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // New picks are added to the existing selection, then both typed lists are rebuilt from
        // the whole of selectedPhotos so positions are numbered again from 0; type is left
        // unchanged here.
        if (resultCode == RESULT_CODE && data != null) {
            resultList = data.getParcelableArrayListExtra("ImageBeans");
            selectedPhotos.addAll(resultList);
            photoAdapter.notifyDataSetChanged();
            //重新对图片和视频进行分类
            if (imageList != null) {
                imageList.clear();
            }
            if (videoList != null) {
                videoList.clear();
            }
            imageIndex = 0;
            videoIndex = 0;
            for (MediaDataBean bean : selectedPhotos) {

                if (bean.getType() == 0) {
                    bean.setPosition(imageIndex);
                    imageList.add(bean);
                    imageIndex++;
                } else {
                    bean.setPosition(videoIndex);
                    videoList.add(bean);
                    videoIndex++;
                }
            }
        } else if (resultCode == PHOTOS_RESULT_CODE && data != null) {//发的是其他类型，可以选择图片
            // Same rebuild as above, but afterwards the screen type can change to match what was
            // picked.
            resultList = data.getParcelableArrayListExtra("ImageBeans");
            Log.i("获取到的图片数据===", resultList.toString());
            selectedPhotos.addAll(resultList);
            //对图片类型进行分类，更新界面UI,如果集合是图片类型则显示图片布局，如果是视频，则显示视频布局
            //然后if 判断条件来确定发送的类型
            if (imageList != null) {
                imageList.clear();
            }
            if (videoList != null) {
                videoList.clear();
            }
            imageIndex = 0;
            videoIndex = 0;
            for (MediaDataBean bean : selectedPhotos) {

                if (bean.getType() == 0) {
                    bean.setPosition(imageIndex);
                    imageList.add(bean);
                    imageIndex++;
                } else {
                    bean.setPosition(videoIndex);
                    videoList.add(bean);
                    videoIndex++;
                }
            }
            L.i("整理到的集合==", imageList.toString() + "\n" + videoList.toString());
            //根据图片类型判断如何更新界面
            if (imageList.size() == 0 && videoList.size() == 1) {
                type = TYPE_VIDEO;
                initVideoView();
                //播放视频
                startVideo(videoList.get(0).getMediaPath());
            } else if (videoList.size() == 0 && imageList.size() > 0) {
                type = TYPE_PHOTO;
                initPhotoView();
                photoAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 发送内容
     */
    private void sendCircle() {
        // The text is trimmed before both the empty check and the publish request, so input made
        // only of spaces counts as empty.
        contentWord = edContent.getText().toString().trim();
        switch (type) {
            case TYPE_WORD:
                if (TextUtils.isEmpty(contentWord)) {
                    cn.com.talrenor.lib_utils.utils.T.showThort(esContext, "请输入发布内容");
                } else {
                    showLoading("正在发布...");
                    publishCircleText(contentWord);
                }
                break;
            case TYPE_PHOTO:
                L.i("发布图片===", imageList.toString());
                if (imageList.size() == 0) {
                    this.setShowToastText("请选择图片");
                } else {
                    showLoading("正在发布...");
                    sendPhoto(contentWord);
                }
                break;
            case TYPE_LINK:
                sendLink(contentWord);
                break;
            case TYPE_VIDEO:
                L.i("发布视频==", videoList.toString());
                sendVideo();
                break;
            case TYPE_OTHER://照片和视频
                // Other posts with any video go through sendVideo, which acts only when there is
                // exactly one video.
                if (videoList.size() > 0) {
                    sendVideo();
                } else {
                    if (imageList.size() == 0) {
                        this.setShowToastText("请选择图片");
                    } else {
                        showLoading("正在发布...");
                        sendPhoto(contentWord);
                    }
                }

                break;
        }


    }

    private void sendVideo() {
        //正在发布中
        if (videoList != null && videoList.size() == 1) {
            btRight.setEnabled(false);
            upload(videoList.get(0).getMediaPath());
        }
    }

    /**
     * fileNum and sbPath collect results across all uploads of one publish; sbPath holds the
     * returned URLs joined by commas in completion order, for example "u2,u1" if the second file
     * finishes first.
     */
    private int fileNum = 0;
    private StringBuffer sbPath = new StringBuffer();
    private String photoMD5;//照片的md5值

    /**
     * 发布照片
     *
     * @param dynamicType 发布的动态类型
     */
    private void publishPhotos(final int dynamicType) {
        // The dynamic type is sent as the second argument, while TYPE_PHOTO is always sent as the
        // third, so a video post goes out as dynamic type 5 with category 2.
        final int dynamicInt = new Integer(dynamicType);
        L.i("发布照片圈子参数==", sbPath.toString() + "\n" + contentWord);
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                //有视频时附带视频预览图
                if (videoList.size() > 0) {
                    flowable = esHttpService.publishCirclePhoto(accessToken, dynamicInt, TYPE_PHOTO, contentWord, visibleRange, sbPath.toString(), firstImagePath);
                } else {
                    flowable = esHttpService.publishCirclePhoto(accessToken, dynamicInt, TYPE_PHOTO, contentWord, visibleRange, sbPath.toString());
                }
                flowable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Object>() {
                            @Override
                            protected void onError(String msg, int code) {
                                btRight.setEnabled(true);
                                disMissLoading();
                                CirclePublishActivity.this.setShowToastText(msg == null ? "发布圈子失败，请重新尝试" : msg);
                            }

                            @Override
                            protected void onSuceess(Object esResultNullBean) {
                                disMissLoading();
                                L.i("执行到了===ss");
                                cn.com.talrenor.lib_utils.utils.T.showThort(esContext, "发布成功");
                                // On success this posts "rushDataFilePull" without checking the
                                // fragment, then closes the screen.
                                ModuleBus.getInstance().post(ESModuleBean.class, "rushDataFilePull", true);
                                finish();
                            }
                        });

            }

        }).start();
    }

    /**
     * 上传选中的所有文件
     *
     * @param contentWord
     */
    private void sendPhoto(String contentWord) {
        // Starts one upload for every entry in selectedPhotos at once, so the handler's target
        // count equals the number of uploads started, whatever order they finish in.
        btRight.setEnabled(false);//上传期间发布按钮不可点击
        for (MediaDataBean bean : selectedPhotos) {
            String mediaPath = bean.getMediaPath();
            upload(mediaPath);
        }
    }

    /**
     * 校验文件MD5值
     *
     * @param filePath
     */
    private void checkMD5(final String filePath) {
        // Hashes the file and asks the server with pushMD5 whether it already holds it. A known
        // hash is counted and its URL appended just like a finished upload; an unknown one is
        // uploaded with upload() in video mode or passed to uploadFile otherwise. Errors from this
        // request are ignored.
        final String path = new String(filePath);

        final String fileMd5 = MD5Utils.getFileMd5(filePath);
        L.i("md5值--====", fileMd5);

        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                esHttpService.pushMD5(accessToken, fileMd5, 1)
                        .map(new ApiFunction<ESCirclePushFileMD5.ResultEntity>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ESCirclePushFileMD5.ResultEntity>() {
                            @Override
                            protected void onError(String msg, int code) {
                            }

                            @Override
                            protected void onSuceess(ESCirclePushFileMD5.ResultEntity resultEntity) {
                                boolean success = resultEntity.isSuccess();
                                L.i("校验md5值===", resultEntity.toString());
                                if (success) {
                                    //md5值存在，直接取值
                                    fileNum++;
                                    // Comma-joins URLs the same way as upload's success callback,
                                    // so both paths build one sbPath.
                                    if (sbPath.toString().equals("")) {
                                        sbPath.append(resultEntity.getFileUrl());
                                    } else {
                                        sbPath.append("," + resultEntity.getFileUrl());
                                    }
                                    //所有文件完成后进入发布
                                    Message message = Message.obtain();
                                    message.obj = fileNum;
                                    message.what = 0;
                                    handler.sendMessage(message);
                                } else {
                                    //md5值不存在 执行上传
                                    if ((type == CirclePublishActivity.TYPE_VIDEO)) {
                                        //如果是视频走这个流程
                                        upload(path);
                                    } else {
                                        //图片先压缩
                                        uploadFile(path, fileMd5);
                                    }

                                }

                            }
                        });

            }
        }).start();


    }


    /**
     * 压缩图片并保存
     *
     * @param filePath
     */
    private void uploadFile(String filePath, String fileMD5) {

        // Paths containing ".gif" or ".GIF" anywhere are skipped; other images are decoded with
        // sampling at 300 by 400 and saved under "esPhotos".
        if (!(filePath.contains(".gif") || filePath.contains(".GIF"))) {
            //压缩图片
            Bitmap bitmap = BitmapCompressor.decodeSampledBitmapFromFile(filePath, 300, 400);
            FileUtil.saveBitmap("esPhotos", bitmap);
        }
    }

    /**
     * 执行上传配置
     */
    private void upload(String newFilePath) {
        // Wraps the file as a multipart part named "uploadFile" with type
        // application/octet-stream, and sends it with the access token as a text/plain body.
        pushFileManage = new PushFileManage(this, false, new File(newFilePath), "uploadFile", "application/octet-stream");
        part = pushFileManage.pushFileBackPart();
        state = RequestBody.create(MediaType.parse("text/plain"), "1");
        accessTokenBody = RequestBody.create(MediaType.parse("text/plain"), accessToken);
        //开始上传文件
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                esHttpService.pushFile(accessTokenBody, part)
                        .map(new ApiFunction<ESCirclePublishFileBean.ResultEntity>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<ESCirclePublishFileBean.ResultEntity>() {
                    @Override
                    protected void onError(String msg, int code) {
                        // A failed upload clears fileNum and sbPath and re-enables the button, so
                        // the next press of publish starts from an empty result.
                        L.i("文件上传失败==", msg + "===" + code);
                        btRight.setEnabled(true);
                        fileNum = 0;
                        sbPath.setLength(0);
                        disMissLoading();
                        CirclePublishActivity.this.setShowToastText("文件上传失败，请重试");
                        cn.com.talrenor.lib_utils.utils.T.showThort(esContext, msg == null ? "文件上传失败" : msg);
                    }

                    @Override
                    protected void onSuceess(ESCirclePublishFileBean.ResultEntity resultEntity) {
                        // This counter is shared with checkMD5. Only a failed upload resets it,
                        // so a retry counts its successes from zero.
                        fileNum++;
                        L.i("上传文件成功===", resultEntity.toString());
                        if (sbPath.toString().equals("")) {
                            sbPath.append(resultEntity.getFileUrl());
                        } else {
                            sbPath.append("," + resultEntity.getFileUrl());
                        }
                        //视频的预览图片
                        if (videoList.size() > 0) {
                            // Each upload success while a video is selected overwrites the
                            // preview, so the last response to arrive sets it.
                            firstImagePath = resultEntity.getImageUrl();
                        }
                        // The message carries the count at send time, so only the message whose
                        // count matches selectedPhotos.size() starts the publish; for 3 files the
                        // counts 1, 2 and 3 arrive and only 3 publishes.
                        Message message = Message.obtain();
                        message.obj = fileNum;
                        message.what = 0;
                        handler.sendMessage(message);
                    }

                });

            }
        }).start();

    }

    /**
     * Written by sendLink and read on the handler's what=2 path, which publishes with it.
     */
    private String link;
    private boolean linkChecked = false;

    /**
     * An empty link only shows a toast; otherwise URLUtils.checkURL runs on a new thread, and its
     * result comes back to the main thread as message 1 (invalid) or 2 (valid).
     */
    private void sendLink(String contentWord) {
        link = edLink.getText().toString().trim();
        if (link.isEmpty())
            setShowToastText("链接地址不能为空，请输入内容");
        else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    linkChecked = URLUtils.checkURL(link);
                    if (!linkChecked)
                        handler.sendEmptyMessage(1);
                    else handler.sendEmptyMessage(2);
                }
            }).start();
        }
    }

    /**
     * 发布连接
     *
     * @param contentWord
     * @param link
     */
    private void publishCircleLink(final String contentWord, final String link) {
        // The loading dialog is shown and the button disabled here, because sendLink itself starts
        // neither.
        showLoading("正在发布...");
        btRight.setEnabled(false);
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                //发布链接参数
                esHttpService.publishCircleLink(accessToken, 6, 2, contentWord, visibleRange, link, link)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void onError(String msg, int code) {
                        disMissLoading();
                        //发布失败 重新启用发布按钮
                        btRight.setEnabled(true);
                        CirclePublishActivity.this.setShowToastText("发布失败请重试");
                    }

                    @Override
                    protected void onSuceess(Object esResultNullBean) {
                        disMissLoading();
                        cn.com.talrenor.lib_utils.utils.T.showThort(esContext, "发布成功");
                        CirclePublishActivity.this.finish();
                        // instanceof is false for null, so the refresh goes out only when this
                        // screen was opened through the fragment start overload.
                        if (fragment instanceof MyMainCircleFragment) {
                            //我的-我的圈子界面
                            ModuleBus.getInstance().post(IBaseClient.class, "rushData", visibleRange);
                        }
                    }
                });

            }
        }).start();

    }

    /**
     * 发布文字
     *
     * @param contentWord 发布的文字
     */
    private void publishCircleText(final String contentWord) {

        // The caller shows the loading dialog; this method disables the button, and its error
        // callback enables it again.
        L.i("参数===", accessToken + "\n" + contentWord + "\n" + visibleRange);
        //圈子发布文字   1 文字，2 图片，3 链接,4 视频，5 其他
        btRight.setEnabled(false);
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                //发布文字参数
                esHttpService.publishCircleText(accessToken, TYPE_WORD, TYPE_PHOTO, contentWord, visibleRange)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Object>() {
                    @Override
                    protected void onError(String msg, int code) {
                        btRight.setEnabled(true);
                        disMissLoading();
                        L.i("发布失败==", msg + "==" + code);
                        CirclePublishActivity.this.setShowToastText(msg == null ? "发布失败请重试" : msg);
                    }

                    @Override
                    protected void onSuceess(Object baseReponseResult) {
                        cn.com.talrenor.lib_utils.utils.T.showThort(esContext, "发布成功");
                        disMissLoading();
                        CirclePublishActivity.this.finish();
                        if (fragment instanceof MyMainCircleFragment) {
                            //我的-我的圈子界面
                            ModuleBus.getInstance().post(IBaseClient.class, "rushData", visibleRange);
                        }
                    }
                });

            }
        }).start();


    }


    /**
     * Created while the activity is built, so messages from worker threads and upload callbacks
     * are handled on that thread. Codes: 0 is an upload count, 1 is an invalid link, 2 is a valid
     * link.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int num = (int) msg.obj;
                L.i("照片上传数量==" + num + "\n集合中照片数量==" + selectedPhotos.size());
                // Once every selected file is counted, only TYPE_PHOTO and TYPE_VIDEO go on to
                // publish; a video is sent as dynamic type TYPE_OTHER.
                if (num == selectedPhotos.size()) {
                    if (type == CirclePublishActivity.TYPE_PHOTO) {
                        publishPhotos(CirclePublishActivity.TYPE_PHOTO);
                    } else if (type == CirclePublishActivity.TYPE_VIDEO) {
                        publishPhotos(CirclePublishActivity.TYPE_OTHER);//视频按类型5 其他发布
                    }
                }
            } else if (msg.what == 1) {
                CirclePublishActivity.this.setShowToastText("您输入的网址不是有效的网址");
            } else if (msg.what == 2) {
                //可以上传
                publishCircleLink(contentWord, link);
            }
        }
    };

}
