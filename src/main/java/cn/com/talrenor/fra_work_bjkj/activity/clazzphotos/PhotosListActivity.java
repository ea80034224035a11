/*
 * Shows the photos of one class album as a RecyclerView of date groups, where each
 * PhotosListInfoBean holds the photos whose date word matches. ESBJKJHelper loads the photos page
 * by page into two lists kept in step: listData for the adapter and listPhoto, a flat list in
 * display order for the full-screen viewer. onResume, pull-to-refresh and a finished upload each
 * clear both lists and reload page 1, and scrolling to the footer requests nextPage. Users with
 * the "album" permission get a batch mode that selects photos by id and URL, then downloads them
 * to AppContent.DOWN_FILE or deletes them. They can also add photos from the camera or the picker:
 * each file is uploaded, a Handler counts the finished uploads, and finalSave registers the stored
 * URLs with the album.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzphotos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.BJKJPermessionUtils;
import cn.com.talrenor.fra_work_bjkj.OkGoHttpContent;
import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.activity.clazzphotos.manage.AddNewAlbumActivity;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.PhotosGridViewAdapter;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.PhotosListAdatper;
import cn.com.talrenor.fra_work_bjkj.bean.PhotosListInfoBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.GetPhotosForAlbumBean;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.OnItemClickListener;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.FileExtensionCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.PhotosListCallBack;
import cn.com.talrenor.fra_work_bjkj.weight.image.PhotosInfoBean;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.HomeWorkPushFileBean;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.AnimationUtils;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.localmedia.SelecteDetailMediaActivity;
import cn.com.talrenor.lib_utils.weight.okgo.BaseHttpBean;
import cn.com.talrenor.lib_utils.weight.okgo.JsonCallBack;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.AppContent;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.utils.TakePhotoCompatUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：相册内的图片列表页面
 */
public class PhotosListActivity extends BaseActivity implements  PhotosListCallBack{

    /**
     * Request codes matched in onActivityResult and passed to the helper; 4 and 5 start the picker
     * and the camera, and 3 is compared against result codes, not request codes.
     */
    private static final int REQUEST_PHOTOS = 1;
    private static final int PHOTOS_REQUEST_CODE = 2;
    private static final int PHOTOS_RESULT_CODE = 3;
    private static final int REQUEST_SELECT_PHOTO = 4;
    private static final int REQUEST_TAKE_PHOTO = 5;
    private static final int REQUEST_FILE_EXTENSION = 6;
    private int albumId;
    /**
     * Count shown in the title as "(N张)"; it comes from the launching intent and is then changed
     * locally after uploads and deletions, never from a page response.
     */
    private int imageCount;
    private PhotosListAdatper photosListAdatper;
    /**
     * Upload responses with code 1 from the current batch; managePhoto clears it, finalSave turns
     * it into the imageUrls JSON, and its size is added to imageCount on success.
     */
    private List<HomeWorkPushFileBean> pushFileList = new ArrayList<>();
    /**
     * 添加照片
     */
    private View llTakePhoto;
    private View llPhotoAdd;
    private ESPopUpWindowBuilder builderAdd;
    /**
     * Result of the "album" permission check; it decides whether the add button and the manage bar
     * are wired up at all.
     */
    private boolean havePermession;

    /**
     * Builds the launch intent; beforSetContentView reads each extra back with 0 as default, and
     * albumName falls back to "班级相册" when absent.
     */
    public static void start(Context context,int albumId,String albumName, int imageCount,int photoId,int zoneId,int authority){
        Intent starter = new Intent(context, PhotosListActivity.class);
        starter.putExtra("albumId",albumId);
        starter.putExtra("imageCount",imageCount);
        starter.putExtra("zoneId",zoneId);
        starter.putExtra("photoId",photoId);
        starter.putExtra("albumName",albumName);
        starter.putExtra("authority",authority);
        context.startActivity(starter);
    }
    /**
     * Comma-separated id list built by deletePhotos and set back to null once the delete request
     * succeeds.
     */
    private StringBuffer sb;
    private int zoneId;
    private ESMineTitleView title;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View noData;
    private ImageView ivNoData;
    private TextView tvNodate;
    /**
     * Number of uploads in the current batch that have finished, successfully or not;
     * sendUploadResult compares it with the batch size.
     */
    private long fileNum;
    /**
     * Paging state from the latest response; onScrollStateChanged requests nextPage unless
     * lastPage is set.
     */
    private int nextPage;
    private boolean lastPage;
    private RecyclerView mRecyclerView;
    /**
     * Entries of the most recently received page only; the accumulated data lives in listData and
     * listPhoto.
     */
    private List<GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity> list;
    /**
     * Adapter position of the last visible row, refreshed on every scroll and checked against the
     * footer when scrolling stops.
     */
    private int lastVisibleItem;
    private LinearLayoutManager manager;
    private LinearLayout llEditAlbum;
    private LinearLayout llManyMange;
    private View llManage;
    private LinearLayout llSaveOrDelete;
    private TextView tvSavePhoto;
    private TextView tvDeletePhoto;
    private int imagePosition;
    /**
     * Parcelable list from any result carrying PHOTOS_RESULT_CODE; only logged here.
     */
    private ArrayList<MediaDataBean> resultList;
    private int photoId;
    /**
     * True while batch mode is on; a photo tap then toggles selection instead of opening the
     * viewer.
     */
    private boolean isEditState;
    private int authority;
    //存放系列相册内的照片信息
    private ArrayList<PhotosInfoBean> listPhoto = new ArrayList<>();
    private String albumName;
    //存放批量操作选中的照片id和地址
    private List<String> imageList = new ArrayList<>();
    private List<String> imageUrlList = new ArrayList<>();
    private boolean isPushing;
    /**
     * Running flat index of the next photo to place; onPhotosListCallBack restarts it at
     * listPhoto.size() and refresh sets it to 0.
     */
    int i = 0;
    /**
     * Downloads finished in the current save, including files that already existed; when it equals
     * imageUrlList.size() the saved banner is shown.
     */
    private long downPhotoNum;
    private View llState;
    private ListView lvPhotos;
    private List<PhotosListInfoBean> listData;
    /**
     * Index of the date group the current photo falls into; it rises by one for each new group in
     * a page.
     */
    private int j;
    private TextView tvRightAdd;
    /**
     * Path handed to the camera, read again when REQUEST_TAKE_PHOTO returns.
     */
    private String mPhotoPath;
    private ImageView ivBack;
    /**
     * Download folder, also used as the camera output directory.
     */
    private String cachePath;

    /**
     * 接收上传图片的结果
     */
    Handler handler = new Handler() {
        // Each finished upload posts what=1 with obj as the batch size and arg1 as the finished
        // count at that moment; with 3 files the messages carry 1, 2 and 3, and only the third
        // acts. If no upload succeeded, the loading view is closed; otherwise the uploaded URLs
        // are saved to the album.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    int size = (int) msg.obj;
                    if (msg.arg1 == size) {
                        if (pushFileList.isEmpty()) {
                            disMissLoading();
                            isPushing = false;
                        } else {
                            finalSave();
                        }
                    }
                    break;
            }
        }
    };

    private GetPhotosForAlbumBean.ResultEntity.AlbumEntity albumInfo;

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Extras written by start(); a missing int extra reads as 0, so photoId 0 matches no real
        // photo id when highlighting.
        albumId = getIntent().getIntExtra("albumId", 0);
        imageCount = getIntent().getIntExtra("imageCount", 0);
        photoId = getIntent().getIntExtra("photoId", 0);
        zoneId = getIntent().getIntExtra("zoneId", 0);
        //权限
        authority = getIntent().getIntExtra("authority", 0);
        albumName = getIntent().getStringExtra("albumName");
        // A missing name would otherwise show as "null(0张)" in the title.
        if (albumName==null) {
            albumName="班级相册";
        }
        L.i("获取到的照片id===",""+photoId);
        isShowNetWorkState = true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_photos_list;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        title = (ESMineTitleView) this.findView(R.id.es_title_photo);
        swipeRefreshLayout = (SwipeRefreshLayout) this.findView(R.id.swipe_layout);
        mRecyclerView = (RecyclerView) this.findView(R.id.recycler_view);
        noData = this.findView(R.id.no_data);
        ivNoData = (ImageView) findView(R.id.iv_image);
        tvNodate = (TextView) findView(R.id.tv_show_state);
        llEditAlbum = (LinearLayout) findView(R.id.ll_edit_album);
        llManyMange = (LinearLayout) findView(R.id.ll_many_mange);
        llSaveOrDelete = (LinearLayout) findView(R.id.ll_save_delete);
        tvSavePhoto = (TextView) findView(R.id.tv_Save_photo);
        tvDeletePhoto = (TextView) findView(R.id.tv_delete_photo);
        llState = findView(R.id.ll_state);
        llManage = findView(R.id.ll_manage);
        ivNoData.setImageResource(R.mipmap.pic_bjkj_bjxc_bg);
        tvNodate.setText("还没有班级相册哦");

        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);
        manager = new LinearLayoutManager(esContext);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(manager);
        listData = new ArrayList<>();
        // The adapter keeps this same listData list, so every later change to listData must be
        // followed by notifyDataSetChanged to show up.
        photosListAdatper = new PhotosListAdatper(listData, esContext);
        mRecyclerView.setAdapter(photosListAdatper);
        // The footer starts in status 2 until the first page decides between 0 and 2.
        photosListAdatper.changeMoreStatus(2);
        initListener();
        // With name "班级相册" and 12 images the title reads "班级相册(12张)"; the same format is rebuilt
        // after rename, upload and delete.
        title.setTextTitle(albumName + "(" + imageCount + "张)", 1);
        ivBack = title.setHaveBack();
        addClick(ivBack);

        //创建本地下载目录
        cachePath = AppContent.DOWN_FILE;
        // mkdirs creates the whole folder chain so both downloads and camera output have a target.
        File file = new File(cachePath);
        if (!file.exists()){
            file.mkdirs();
        }
        //判断管理相册的权限
        havePermession = BJKJPermessionUtils.isHavePermession("album");
        // Without the permission no click handlers are registered for the add button or the manage
        // bar, so none of the batch or upload paths can start.
        if (havePermession) {
            tvRightAdd = title.setRightTextButton("+");
            tvRightAdd.setTextColor(getResources().getColor(R.color.color_4a4a4a));
            tvRightAdd.setTextSize(24);

            llManage.setVisibility(View.VISIBLE);
            addClick(llEditAlbum);
            addClick(llManyMange);
            addClick(tvSavePhoto);
            addClick(tvDeletePhoto);
            addClick(tvRightAdd);
        }else{
            llManage.setVisibility(View.GONE);
        }
    }
    private void initListener() {
        // Receives taps from the inner per-group grid; the grid adapter is passed in so only that
        // group's grid is redrawn.
        photosListAdatper.setGridViewOnItemListener(new PhotosListAdatper.PhotoClickListener() {
            @Override
            public void onClickPhoto(GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity listEntity, int position, PhotosGridViewAdapter photosGridViewAdapter) {
                if (listEntity != null) {
                    L.i("点击了哪张图片==",listEntity.toString());
                    // Toggle: a saved entry is unselected and its id and URL are removed;
                    // otherwise both are appended. Ids are compared as strings, so id 15 is stored
                    // as "15".
                    if (isEditState) {
                        if (listEntity.isSaved()) {
                            if (imageList.contains(""+listEntity.getId())) {
                                imageList.remove(""+listEntity.getId());
                            }
                            if (imageUrlList.contains(listEntity.getImgUrl())) {
                                imageUrlList.remove(listEntity.getImgUrl());
                            }
                            listEntity.setSaved(false);
                        } else {
                            imageList.add(""+listEntity.getId());
                            imageUrlList.add(listEntity.getImgUrl());
                            listEntity.setSaved(true);
                        }
                        photosGridViewAdapter.notifyDataSetChanged();
                        // The save and delete buttons stay enabled only while at least one photo
                        // is selected.
                        if (imageList.size()>0) {
                            haveSelecData();
                        }else{
                            noHaveSelctData();
                        }
                    }else{
                        // getPosition is the flat index set in onPhotosListCallBack, so it
                        // addresses the same photo in listPhoto.
                        ImagePagerLookActivity.start(esContext,listPhoto,listEntity.getPosition(),zoneId);
                    }

                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting the flat index and emptying both lists makes page 1 rebuild groups
                // and positions from scratch.
                i = 0;
                listPhoto.clear();
                listData.clear();
                photosListAdatper.notifyDataSetChanged();
                ESBJKJHelper.getInstance().getPhotosForAlbums(esContext,1,1,albumId,zoneId,PhotosListActivity.this);
            }
        });

        photosListAdatper.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
            }
        });
        // Loads more when scrolling stops with the footer row (item count - 1) visible; for 20
        // photos in 3 groups plus a footer, count is 4 and loading starts when lastVisibleItem is
        // 3.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == photosListAdatper.getItemCount()) {
                    photosListAdatper.changeMoreStatus(1);
                    // Status 1 is set first and replaced with 2 right away when the last page has
                    // already arrived, so no request is sent.
                    if(lastPage){
                        photosListAdatper.changeMoreStatus(2);
                    }else{
                        ESBJKJHelper.getInstance().getPhotosForAlbums(esContext,nextPage,1,albumId,zoneId,PhotosListActivity.this);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });

        // A second listener added beside the one above; it finishes moveToPosition jumps that
        // needed a scroll first.
        mRecyclerView.addOnScrollListener(new RecyclerViewListener());
    }

    /**
     * 有选中的照片
     */
    private void haveSelecData() {
        // Turns the bottom buttons on with the active colour.
        tvSavePhoto.setEnabled(true);
        tvDeletePhoto.setEnabled(true);
        tvSavePhoto.setBackgroundColor(getResources().getColor(R.color.mine_outlogin_end));
        tvDeletePhoto.setBackgroundColor(getResources().getColor(R.color.mine_outlogin_end));
    }

    /**
     * 没有选中的照片
     */
    private void noHaveSelctData() {
        // Turns the bottom buttons off and grey; called on entering batch mode and after a delete.
        tvSavePhoto.setEnabled(false);
        tvDeletePhoto.setEnabled(false);
        tvSavePhoto.setBackgroundColor(getResources().getColor(R.color.backgroud_cacaca));
        tvDeletePhoto.setBackgroundColor(getResources().getColor(R.color.backgroud_cacaca));
    }

    @Override
    protected void onResume() {
        // Reloading on every resume also picks up changes made in screens opened from here, such
        // as album edits or the viewer; the list is emptied first so page 1 is not appended twice.
        super.onResume();
        //获取相册图片
        listData.clear();
        listPhoto.clear();
        photosListAdatper.notifyDataSetChanged();
        L.i("参数==",toString());
        ESBJKJHelper.getInstance().getPhotosForAlbums(esContext,1,1,albumId,zoneId,this);
    }

    @Override
    public String toString() {
        return "PhotosListActivity{" +
                "albumId=" + albumId +
                ", zoneId=" + zoneId +
                '}';
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {
        // All clicks registered with addClick arrive here and are told apart by view identity; the
        // popup rows are null until addPhotos has run.
        if (v.equals(ivBack)) {
            back();
        }else if (v.equals(llManyMange)) {
            // Entering batch mode only when the bottom bar is hidden avoids clearing a selection
            // that is in progress.
            if (llSaveOrDelete.getVisibility()==View.GONE) {
                imageList.clear();
                imageUrlList.clear();
                AnimationUtils.openBottom(esContext,llSaveOrDelete);
                //将进入批量管理权限，传递到适配器中，
                setEditState(true);
                //没有数据时，将按钮设置为不可用，默认可用
                noHaveSelctData();
            }
        }else if (v.equals(tvDeletePhoto)) {
            new ESAlertDialog(esContext, "确认删除照片？", "删除", new ESAlertDialog.AlertDialogUser() {
                @Override
                public void onResult(boolean confirmed, Bundle bundle) {
                    if (confirmed) {
                        //删除照片
                        deletePhotos();
                    }
                }
            }).show();
        } else if (v.equals(llEditAlbum)) {
            //编辑相册
            if (albumInfo != null) {
                // albumInfo comes from a page response, so editing does nothing until the first
                // page has loaded.
                int authority = albumInfo.getAuthority();
                String albumName = albumInfo.getName();
                AddNewAlbumActivity.start(esContext,zoneId,albumId,this.albumName,authority);
            }

        } else if (v.equals(tvSavePhoto)) {
            //保存照片
            if (imageUrlList.size() > 0) {
                loadExtension();
                //保存照片
                downFiles();
            }else {
                T.showThort(esContext, "请选择照片");
            }
        }else if (tvRightAdd!=null&&v.equals(tvRightAdd)) {
            //添加照片
            addPhotos();
        }else if (llPhotoAdd!=null&&v.equals(llPhotoAdd)) {
            // The popup is closed before the camera or picker opens so it is not left showing on
            // return.
            builderAdd.dissMiss();
            photosAdd();
        }else if (llTakePhoto!=null&&v.equals(llTakePhoto)) {
            builderAdd.dissMiss();
            takePhoto();
        }
    }

    private void loadExtension() {

    }



    /**
     * 拍照，
     */
    private void takePhoto() {
        // The returned path is kept because onActivityResult reads it instead of data from the
        // result intent.
        mPhotoPath = TakePhotoCompatUtils.takePhoto(this,REQUEST_TAKE_PHOTO,cachePath);
        L.i("获取拍照后的照片==",mPhotoPath.toString());
    }

    /**
     * 选择照片
     */
    private void photosAdd() {
        //进入照片选择
        SelecteDetailMediaActivity.start(esContext,0,
                REQUEST_SELECT_PHOTO);
    }

    /**
     * 添加照片
     */
    private void addPhotos() {
        // Shows a dropdown under the title with two rows; registering them with addClick routes
        // their taps to onClick.
        View viewAdd = View.inflate(esContext, R.layout.item_add_photo, null);
        builderAdd = new ESPopUpWindowBuilder(esContext, viewAdd)
                .setBackAlpha(0.5f) .showAsDropDown(title, 0, -14, 5);
        //选择照片
        llPhotoAdd = viewAdd.findViewById(R.id.ll_1);
        //拍照
        llTakePhoto = viewAdd.findViewById(R.id.ll_2);

        addClick(llPhotoAdd);
        addClick(llTakePhoto);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request 12: code 13 closes this screen, code 14 carries a new album name for
        // the title.
        if (requestCode == 12) {
            if (resultCode == 13) {
                //关闭页面
                finish();
            }else if (resultCode == 14){
                //修改相册名称
                if (data!=null) {
                    String albumName = data.getStringExtra("albumName");
                    if (albumName != null) {
                        this.albumName = (albumName);
                        title.setTextTitle(albumName + "(" + imageCount + "张)", 1);
                    }
                }
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && mPhotoPath != null) {
            //拍照后返回
            L.i("获取照片路径==",mPhotoPath.toString());
            // A single camera photo goes through the same upload path as a picked batch, as a list
            // of one.
            ArrayList<String> url = new ArrayList<>();
            url.add(mPhotoPath);
            isPushing = true;
            managePhoto(url);
        }else if (requestCode == REQUEST_SELECT_PHOTO && resultCode == 5) {
            //选择照片后返回
            if (data != null) {
                // Paths of the picked files, uploaded one request each.
                ArrayList<String> pushFiles = data.getStringArrayListExtra("pushFiles");
                isPushing = true;
                managePhoto(pushFiles);
            }

        }
        // Checked against any request code, after the branches above.
        if (resultCode == PhotosListActivity.PHOTOS_RESULT_CODE) {
            if (data != null) {
                resultList = data.getParcelableArrayListExtra("ImageBeans");
                Log.i("获取到的图片数据===", resultList.toString());
            }
        }


    }

    /**
     * 逐个上传图片文件，全部上传成功后保存到相册
     * @param pushFiles
     */
    private void managePhoto(final ArrayList<String> pushFiles) {
        // Shows the loading view and resets the batch state; the uploads then run in parallel and
        // finish in any order.
        showLoading("正在上传照片...");
        pushFileList.clear();
        fileNum = 0;
        for (String url : pushFiles) {
            try {
                File audioFile = new File(url);
                PostRequest<HomeWorkPushFileBean> request = OkGo.<HomeWorkPushFileBean>post(OkGoHttpContent.HONOR_CLAZZ_PHOTO_SAVE_FIELE).tag(this);
                request.params("accessToken", accessToken, new boolean[0]);
                request.params("uploadFile", audioFile);
                request.execute(new JsonCallBack<HomeWorkPushFileBean>(HomeWorkPushFileBean.class) {
                    @Override
                    public void onSuccess(Response<HomeWorkPushFileBean> response) {
                        // Counted on both success and failure, so the last callback of the batch
                        // reaches the batch size and the Handler can end it.
                        fileNum++;
                        HomeWorkPushFileBean body = response.body();
                        // Only responses with code 1 are kept; failed files are left out of the
                        // album save.
                        if (body != null&&body.getCode()==1) {
                            pushFileList.add(body);
                        }else {
                            T.showThort(esContext, "图片上传失败");
                        }
                        sendUploadResult(pushFiles.size());
                    }

                    @Override
                    public void onError(Response<HomeWorkPushFileBean> response) {
                        super.onError(response);
                        fileNum++;
                        T.showThort(esContext, "图片上传失败");
                        sendUploadResult(pushFiles.size());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                T.showThort(esContext, "文件信息不正确");
            }
        }
    }

    /**
     * Sends the current count and the batch size to the Handler; for a batch of 2 the second
     * callback sends arg1=2, obj=2.
     */
    private void sendUploadResult(int size) {
        Message msg = Message.obtain();
        msg.obj = size;
        msg.arg1 = (int) fileNum;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * 图片上传后，组装成接口需要的样式，保存到相册中
     */
    private void finalSave() {
        // Builds [{imageName, imgUrl}, ...] from the uploads; two uploads give a two-element
        // array, and the JSON string is posted as imageUrls.
        JSONArray jsonArray = new JSONArray();
        int i = 0;
        for (HomeWorkPushFileBean bean : pushFileList) {
            HomeWorkPushFileBean.ResultEntity result = bean.getResult();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("imageName", result.getFileName());
                jsonObject.put("imgUrl", result.getFileUrl());
                //数组的添加
                jsonArray.put(i , jsonObject );
            } catch (JSONException e) {
                e.printStackTrace();
            }
            i++;
        }
        String fileJson = jsonArray.toString();
        L.i("上传文件成功==",fileJson);
        PostRequest<BaseHttpBean> request = OkGo.<BaseHttpBean>post(OkGoHttpContent.HONOR_CLAZZ_PHOTO_SAVE_NAME).tag(this);
        request.params("accessToken", accessToken, new boolean[0]);
        request.params("zoneId", zoneId, new boolean[0]);
        request.params("albumId", albumId, new boolean[0]);
        request.params("imageUrls", fileJson, new boolean[0]);
        request.execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
            @Override
            public void onSuccess(Response<BaseHttpBean> response) {
                disMissLoading();
                isPushing = false;
                if (response.body() != null && response.body().getCode()==1) {
                    disMissLoading();
                    // The count grows by the number of uploaded files, not by a server total.
                    imageCount += pushFileList.size();
                    title.setTextTitle(albumName + "(" + imageCount + "张)", 1);
                    T.showThort(esContext, "添加照片成功");
                    //重新获取数据
                    listData.clear();
                    listPhoto.clear();
                    // Both lists are emptied so the page 1 reload rebuilds groups that include the
                    // new photos.
                    ESBJKJHelper.getInstance().getPhotosForAlbums(esContext,1,1,albumId,zoneId,PhotosListActivity.this);
                }else{
                    T.showThort(esContext, response.body() == null || response.body().getMessage() == null ? "添加照片失败" : response.body().getMessage());
                }
            }

            @Override
            public void onError(Response<BaseHttpBean> response) {
                super.onError(response);
                disMissLoading();
                isPushing = false;
                T.showThort(esContext, "添加照片失败");
            }
        });
    }


    /**
     * 保存到本地，文件夹保存
     */
    private void downFiles() {
        // For each selected URL, the text after the last "/" is sent to the helper to get a file
        // extension, and the download starts only once one arrives; ".../photos/abc" sends "abc".
        downPhotoNum = 0;
        for (String url : imageUrlList) {
            int i = url.lastIndexOf("/");
            String substringUrl = url.substring(i + 1);
            L.i("下载后缀==",substringUrl);
            ESBJKJHelper.getInstance().getFileExtension(esContext, REQUEST_FILE_EXTENSION, substringUrl, new FileExtensionCallBack() {
                @Override
                public void onFileExtension(String extension) {
                    L.i("下载得到的后缀名==",extension);
                    if (extension!=null) {
                        downPhoto(extension,url) ;
                    }
                }
                @Override
                public void onError(int requestCode, int code, String msg) {;
                    L.i("下载后缀失败==",code+"\n"+msg+"\n"+substringUrl);
                }
            });

        }
    }

    private void downPhoto(String extension, String url) {
        //先从本地拿
        try {
            // A file with the same name and extension in the download folder counts as saved
            // without being downloaded again.
            File existFile = new File(AppContent.DOWN_FILE,  FileUtil.getFileName(url) + extension);
            if (existFile.exists()) {
                //弹出提示
                downPhotoNum++;
                // When the last of the selected photos is counted, the banner shows for 1000 ms,
                // then the selection, saved flags, batch mode and bottom bar are all reset.
                if (downPhotoNum==imageUrlList.size()) {
                    T.showThort(esContext,"图片以保存在"+ AppContent.DOWN_FILE+"文件夹中");
                    AnimationUtils.openTop(esContext, llState);
                    llState.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AnimationUtils.dismissTop(esContext, llState);
                            imageList.clear();
                            imageUrlList.clear();
                            clearSavedFlags();
                            setEditState(false);
                            AnimationUtils.dismissBottom(esContext, llSaveOrDelete);
                        }
                    },1000);
                }
                return;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        //1.网络下载、保存的执行逻辑
        GetRequest<File> request = OkGo.<File>
                get(url).tag(this);
        // OkGo writes the body into AppContent.DOWN_FILE under the name FileUtil.getFileName(url)
        // plus the extension, the same name the existence check looks for.
        request.execute(new FileCallback(AppContent.DOWN_FILE, FileUtil.getFileName(url) + extension) {
            @Override
            public void onSuccess(Response<File> response) {
                int code = response.code();
                L.i("下载==",response.code()+"");
                // Only a 200 response is counted toward downPhotoNum.
                if (code == 200) {
                    downPhotoNum++;
                    File body = response.body();
                    try {
                        // The media scanner broadcast makes the new file visible to gallery apps.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(body);
                        intent.setData(uri);
                        sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (downPhotoNum==imageUrlList.size()) {
                        T.showLong(esContext,"图片已保存在"+ AppContent.DOWN_FILE+"文件夹中");
                        AnimationUtils.openTop(esContext, llState);
                        llState.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AnimationUtils.dismissTop(esContext, llState);
                                imageList.clear();
                                imageUrlList.clear();
                                clearSavedFlags();
                                setEditState(false);
                                AnimationUtils.dismissBottom(esContext, llSaveOrDelete);
                            }
                        },1000);
                    }
                }
            }



        });
    }










    /**
     * Clears the saved flag on every photo in every group, so a new batch starts with nothing
     * ticked.
     */
    private void clearSavedFlags() {
        for (PhotosListInfoBean infoBean : listData) {
            List<GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity> gvList = infoBean.getListData();
            if (gvList!=null) {
                for (GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity grl : gvList) {
                    grl.setSaved(false);
                }
            }
        }
    }

    /**
     * 删除照片
     */
    private void deletePhotos() {
        // Joins the selected ids with commas; "12" and "15" become "12,15".
        sb = new StringBuffer();
        for (String imageId : imageList) {
            if (sb.toString().isEmpty()) {
                sb.append(imageId);
            } else {
                sb.append("," + imageId);
            }
        }
        PostRequest<BaseHttpBean> baseHttpBeanPostRequest = OkGo.<BaseHttpBean>post(OkGoHttpContent.HONOR_CLAZZ_PHOTO_DELETE).tag(this);
        baseHttpBeanPostRequest.params("accessToken", accessToken, new boolean[0]);
        baseHttpBeanPostRequest.params("imageIds", sb.toString(), new boolean[0]);
        baseHttpBeanPostRequest.params("ablumId", albumId, new boolean[0]);
        baseHttpBeanPostRequest.execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
            // Local data changes only when the response code is 1; any other code shows the server
            // message or a default text.
            @Override
            public void onSuccess(Response<BaseHttpBean> response) {
                sb = null;
                BaseHttpBean body = response.body();
                if (body != null) {
                    if (body.getCode() == 1) {
                        deleteSucess();
                    }else{
                        T.showThort(esContext, body.getMessage() == null ? "照片删除失败" : body.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 请求成功后，刷新数据
     */
    private void deleteSucess() {
        //移除已删除的照片
        List<Integer> removedPositions = new ArrayList<>();
        // Walks every group, removes deleted photos from it, records their flat positions and
        // drops groups left empty.
        Iterator<PhotosListInfoBean> timePhotoList = listData.iterator();
        while (timePhotoList.hasNext()) {
            PhotosListInfoBean timePhoto = timePhotoList.next();
            List<GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity> photosList = timePhoto.getListData();
            Iterator<GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity> photoItera = photosList.iterator();
            while (photoItera.hasNext()) {
                GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity photoBean = photoItera.next();
                //删除数据
                if (imageList.contains(""+photoBean.getId())) {
                    removedPositions.add(photoBean.getPosition());
                    photoItera.remove();
                    photosListAdatper.notifyDataSetChanged();
                }
            }
            //如果数据为空，删除对应的标题字段
            if (photosList.size() == 0) {
                timePhotoList.remove();
                photosListAdatper.notifyDataSetChanged();
            }
        }
        // Removing from the highest position down keeps the lower indexes valid; for positions 1
        // and 4, index 4 goes first, then 1.
        Collections.sort(removedPositions, Collections.reverseOrder());
        for (int removed : removedPositions) {
            // removed is an unboxed int, so List.remove(int) removes by index rather than by
            // value.
            listPhoto.remove(removed);
        }
        // Renumbers the remaining photos 0, 1, 2, ... in display order, in both listData and
        // listPhoto, to keep the viewer position equal to the list index.
        int position = 0;
        for (PhotosListInfoBean timePhoto : listData) {
            for (GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity photoBean : timePhoto.getListData()) {
                photoBean.setPosition(position);
                listPhoto.get(position).setPosition(position);
                position++;
            }
        }
        // The guard keeps the title count from going negative when more photos are selected than
        // imageCount reports.
        if (imageCount>=imageList.size()) {
            imageCount -= imageList.size();
            title.setTextTitle(albumName + "(" + imageCount + "张)", 1);
        }
        imageList.clear();
        imageUrlList.clear();
        //没有数据时，将按钮设置为不可用，默认可用
        noHaveSelctData();
        setEditState(false);
        AnimationUtils.dismissBottom(esContext, llSaveOrDelete);
    }

    @Override
    public void onError(int requestCode, int code, String msg) {
        // The footer goes to the no-more state and the empty view is shown only when listData
        // holds no group.
        photosListAdatper.changeMoreStatus(2);
        // Stopping the spinner here ends a pull-to-refresh that failed.
        swipeRefreshLayout.setRefreshing(false);
        if (listData.size()==0) {
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPhotosListCallBack(GetPhotosForAlbumBean.ResultEntity gr) {
        swipeRefreshLayout.setRefreshing(false);
        // j is the index of the current date group in listData, and it is passed to moveToPosition
        // as the adapter position. Both j and i continue from the groups and photos already listed.
        j = listData.size() > 0 ? listData.size() - 1 : 0;
        //查询位置
        i = listPhoto.size();
        L.i("获取到的相册内的图片==",gr.toString());
        // The album info kept here is what the edit-album click reads later.
        albumInfo = gr.getAlbum();
        GetPhotosForAlbumBean.ResultEntity.PageEntity page = gr.getPage();
        nextPage = page.getNextPage();
        lastPage = page.isLastPage();
        list = page.getList();
        // The footer shows status 2 for the last page and 0 when more pages remain.
        if (lastPage) {
            photosListAdatper.changeMoreStatus(2);
        }else{
            photosListAdatper.changeMoreStatus(0);
        }
        //整理相册照片时间
        for (GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity grl : list) {
            if (grl!=null) {
                grl.setPosition(i);
                //用于大图浏览的照片信息
                PhotosInfoBean infoBean = new PhotosInfoBean(grl.getImgUrl());
                infoBean.setAlbumId(grl.getAlbumId());
                infoBean.setAlbumName(this.albumName);
                infoBean.setPhotoId(grl.getId());
                infoBean.setCommentCount(grl.getCommentCount());
                infoBean.setPraiseCount(grl.getPraiseCount());
                infoBean.setImageName(grl.getImageName());
                infoBean.setCreatedTime(grl.getCreatedTime());
                infoBean.setCreatedUname(grl.getCreatedUname());
                infoBean.setClickZan( grl.getPraiseState()==1);
                infoBean.setPosition(i);
                listPhoto.add(infoBean);
                long createdTime = grl.getCreatedTime();
                L.i("获取到的日期==",ESDateUtil.getDateWord(createdTime));
                // The first photo overall opens group 0; if its id equals the launching photoId,
                // the list scrolls to that group and the photo is marked selected.
                if (listData.size()==0){
                    if (photoId == grl.getId()) {
                        moveToPosition(j);
                        L.i("移动到的位置==",""+j);
                        grl.setSelected(true);
                    }
                    PhotosListInfoBean bean1 = new PhotosListInfoBean();
                    bean1.setTimeName(ESDateUtil.getDateWord(createdTime));
                    bean1.getListData().add(grl);
                    listData.add(bean1);
                    photosListAdatper.notifyDataSetChanged();
                }else{
                    PhotosListInfoBean photosListInfoBean = listData.get(listData.size() - 1);
                    // Only the last group is compared, so photos must arrive sorted by date; a
                    // photo with a date word seen earlier but not last starts a new group.
                    if (photosListInfoBean.getTimeName().equals(ESDateUtil.getDateWord(createdTime))) {
                        if (photoId == grl.getId()) {
                            moveToPosition(j);
                            L.i("移动到的位置==",""+j);
                            grl.setSelected(true);
                        }
                        photosListInfoBean.getListData().add(grl);
                    }else{
                        // A new date word opens a new group at index j+1; e.g. with groups 0..1
                        // present, the next new date makes j=2 and appends group 2.
                        j++;
                        if (photoId == grl.getId()) {
                            moveToPosition(j);
                            L.i("移动到的位置==",""+j);
                            grl.setSelected(true);
                        }
                        PhotosListInfoBean bean1 = new PhotosListInfoBean();
                        bean1.setTimeName(ESDateUtil.getDateWord(createdTime));
                        bean1.getListData().add(grl);
                        listData.add(bean1);
                        photosListAdatper.notifyDataSetChanged();
                    }
                }
                i++;
            }
        }
        if (isEditState) {
        }
        L.i("整理后的集合==",listData.toString());
        // The empty view follows listData, so it stays hidden once any group exists.
        if (listData.size()==0) {
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
        }
    }

    /**
     * 移动到指定位置
     * @param n
     */
    private void moveToPosition(int n) {
        // Puts adapter position n at the top: with rows 3..7 visible, n=2 scrolls straight to it,
        // n=5 scrolls by the top of the third visible child, and n=9 first scrolls 9 into view,
        // then lets RecyclerViewListener finish the move.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem ){
            //当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.scrollToPosition(n);
        }else if ( n <= lastItem ){
            //当要置顶的项已经在屏幕上显示时
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        }else{
            //当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.scrollToPosition(n);
            //这里这个变量是用在RecyclerView滚动监听里面的
            move = true;
            mIndex = n;
        }
    }

    /**
     * Runs once after a far jump from moveToPosition: it clears move, finds the target child among
     * the visible rows and scrolls by its top offset so it sits at the top.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(move){
                move = false;
                //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                int n = mIndex - manager.findFirstVisibleItemPosition();
                if ( 0 <= n && n < mRecyclerView.getChildCount()){
                    //获取要置顶的项顶部离RecyclerView顶部的距离
                    int top = mRecyclerView.getChildAt(n).getTop();
                    //最后的移动
                    mRecyclerView.scrollBy(0, top);
                }
            }
        }
    }

    /**
     * Pending-jump flag and target position set by moveToPosition and read in
     * RecyclerViewListener.
     */
    private boolean move;
    private int mIndex;


    /**
     * 设置批量管理状态
     * @param isEdit
     */
    private void setEditState(boolean isEdit) {
        // The adapter gets the same flag so its grids can show selection state, then redraws.
        isEditState = isEdit;
        photosListAdatper.setEditState(isEditState);
        photosListAdatper.notifyDataSetChanged();
    }

    /**
     * While the bottom bar is showing, back leaves batch mode and unticks all photos; otherwise it
     * closes the screen. The selection lists are cleared in both cases.
     */
    private void back() {
        imageList.clear();
        imageUrlList.clear();
        if (llSaveOrDelete.getVisibility() == View.VISIBLE) {
            setEditState(false);
            AnimationUtils.dismissBottom(esContext, llSaveOrDelete);
            for (PhotosListInfoBean infoBean : listData) {
                List<GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity> gvList = infoBean.getListData();
                if (gvList!=null) {
                    for (GetPhotosForAlbumBean.ResultEntity.PageEntity.ListEntity grl : gvList) {
                        grl.setSaved(false);
                    }
                }
            }
        }else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending OkGo requests with the context tag and the helper's request, so
        // callbacks do not reach a finished screen.
        OkGo.getInstance().cancelTag(esContext);
        ESBJKJHelper.getInstance().cancelRequest(0, esContext);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to back() so that, in batch mode, it leaves the mode first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键
            back();
        }
        return false;
    }

}
