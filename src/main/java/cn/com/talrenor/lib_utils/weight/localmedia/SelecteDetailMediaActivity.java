/*
 * Lets the user pick images or videos from local storage and returns their paths to the calling
 * activity. initData scans through FileDataModel on a background thread. The handler then keeps
 * the full result in allMediaDataList, copies it into listData and builds the PhotosSelectAdapter
 * grid. For images, back and the added album label open SelectePhotosFolderActivity, and
 * onActivityResult narrows listData to one folder or restores the full list while re-marking paths
 * already chosen. Selection taps arrive through callBackListener, which maintains pushFiles under
 * an optional maxNum limit, and confirm returns those paths with result code 5.
 */
package cn.com.talrenor.lib_utils.weight.localmedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.adapter.photosselect.PhotosSelectAdapter;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.interfaces.CallBackSelectListener;
import cn.com.talrenor.lib_utils.library.fileselect.FileDataModel;
import cn.com.talrenor.lib_utils.library.fileselect.bean.MediaAllBean;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.image.PhotosInfoBean;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;
import com.laojiang.imagepickers.ui.video.VideoDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * INFO: <文件夹内部媒体文件选择>
 */
public class SelecteDetailMediaActivity extends BaseActivity implements CallBackSelectListener {
    private GridView gvPhotos;

    private int mediaType;//媒体类型（0 图片，其它为视频）
    /**
     * Rows currently shown, which may be every scanned item or one folder's subset. Its beans are
     * the same objects as in allMediaDataList, so their select flags carry across folder switches.
     */
    private List<MediaAllBean> listData = new ArrayList<>();
    /**
     * Full scan result, null until the handler runs. onActivityResult filters from it, and the
     * folder branch does nothing while it is null.
     */
    private List<MediaAllBean> allMediaDataList;
    private PhotosSelectAdapter mediaSelectAdapter;
    /**
     * Preview list rebuilt on each grid tap in listData order, so a tap position indexes it
     * directly.
     */
    private ArrayList<MediaDataBean> imageList = new ArrayList<>();
    /**
     * Chosen media paths, also used to re-mark beans when the shown folder changes.
     */
    private ArrayList<String> pushFiles = new ArrayList<>();
    private TextView tvConfirm;
    private TextView tvRightButton;
    private ImageView ivBack;
    private ESMineTitleView titleBar;
    private String folderId;
    /**
     * Request code passed to the folder picker and checked in onActivityResult.
     */
    private static final int IMAGE_REEQUEST_FOLODER = 1111;
    private static final int VIDEO_REEQUEST_FOLODER = 2222;
    private TextView tvPhoto;
    private View noData;
    /**
     * Selection limit read from the intent; 0 means unlimited.
     */
    private int maxNum;
    /**
     * Not assigned in this class, so it keeps its default of 0.
     */
    private int allSelectedState;
    /**
     * Runs on the thread that created the activity. Message 0 arrives only after a scan that
     * returned true.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Cleared before refilling so that a repeated message does not duplicate rows.
                listData.clear();
                if (mediaType == 0) {
                    allMediaDataList = FileDataModel.getInstance().getmAllImgList();
                } else {
                    allMediaDataList = FileDataModel.getInstance().getmAllVideoList();
                }
                if (allMediaDataList.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                }
                listData.addAll(allMediaDataList);
                // A new adapter is built for each message, and the item click listener is only
                // attached once data exists.
                mediaSelectAdapter = new PhotosSelectAdapter(esContext, listData, SelecteDetailMediaActivity.this);
                gvPhotos.setAdapter(mediaSelectAdapter);
                initListener();
            }

        }
    };

    /**
     * Opens the picker with no selection limit. mediaType 0 lists images and any other value lists
     * videos.
     */
    public static void start(Activity context, int mediaType, int requestCode) {
        Intent starter = new Intent(context, SelecteDetailMediaActivity.class);
        starter.putExtra("type", mediaType);
        context.startActivityForResult(starter, requestCode);
    }

    /**
     * Same as the other start, with maxNum capping how many items can be chosen; 0 means no cap.
     */
    public static void start(Activity context, int mediaType, int requestCode, int maxNum) {
        Intent starter = new Intent(context, SelecteDetailMediaActivity.class);
        starter.putExtra("type", mediaType);
        starter.putExtra("maxNum", maxNum);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Defaults to images when the extra is missing, and maxNum defaults to no limit.
        mediaType = getIntent().getIntExtra("type", 0);
        maxNum = getIntent().getIntExtra("maxNum", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_photos_select_detail;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_photos);
        gvPhotos = (GridView) findView(R.id.gv_photos);
        tvConfirm = (TextView) findView(R.id.tv_confirm);
        noData = findView(R.id.no_data);
        tvRightButton = titleBar.setRightTextButton("取消");
        tvRightButton.setTextColor(esContext.getResources().getColor(R.color.color_4a4a4a));
        addClick(tvRightButton);
        ivBack = titleBar.setHaveBack();
        if (mediaType == 0) {
            titleBar.setTextTitle("选择图片", 1);
        } else {
            titleBar.setTextTitle("选择视频", 1);
        }
        // Images only: adds an album label to the title bar's layout, placed right of the back
        // icon and pulled 10dp left. It opens the folder picker just as back does.
        if (mediaType == 0) {
            tvPhoto = new TextView(esContext);
            tvPhoto.setText("相册");
            tvPhoto.setTextSize(16);
            tvPhoto.setTextColor(esContext.getResources().getColor(R.color.color_4a4a4a));
            tvPhoto.setPadding(DensityUtil.dip2px(esContext, 12), DensityUtil.dip2px(esContext, 12), DensityUtil.dip2px(esContext, 12), DensityUtil.dip2px(esContext, 12));
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rl.setMargins(-DensityUtil.dip2px(esContext, 10), 0, 0, 0);
            rl.addRule(RelativeLayout.CENTER_VERTICAL);
            rl.addRule(RelativeLayout.RIGHT_OF, ivBack.getId());
            titleBar.rlParents.addView(tvPhoto, rl);
            addClick(tvPhoto);
        }
        addClick(ivBack);
        addClick(tvConfirm);

        // With a limit the label shows the count and the maximum, for example 0 and 9; otherwise
        // it shows just the count.
        if (maxNum != 0) {
            tvConfirm.setText(getString(R.string.select_photos_confirm_max, "0", maxNum + ""));
        } else {
            tvConfirm.setText(getString(R.string.select_photos_confirm, "0"));
        }

    }

    @Override
    protected void initData() {
        // A one-thread executor runs the scan once, and shutdown lets it finish and end. A false
        // scan result sends nothing, which leaves the grid without an adapter.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mediaType == 0) {
                    boolean b = FileDataModel.getInstance().scanAllImages(esContext);
                    if (b) {
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    boolean b = FileDataModel.getInstance().scanAllVideos(esContext);
                    if (b) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        };
        executorService.execute(runnable);
        executorService.shutdown();
    }

    private void initListener() {
        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each tap rebuilds the preview list from what is currently shown, so i is the
                // tapped position within the current folder view.
                imageList.clear();
                ArrayList<PhotosInfoBean> list = new ArrayList<>();
                for (MediaAllBean bean : listData) {
                    PhotosInfoBean mediaDataBean = new PhotosInfoBean(bean.getMediaPath());
                    mediaDataBean.setAlbumName("");
                    mediaDataBean.setPosition(bean.getPosition());
                    mediaDataBean.setImgUrl(bean.getMediaPath());
                    list.add(mediaDataBean);

                    MediaDataBean dataBean = new MediaDataBean();
                    dataBean.setMediaPath(bean.getMediaPath());
                    dataBean.setPosition(bean.getPosition());
                    imageList.add(dataBean);
                }
                if (mediaType == 0) {
                    // Images open the pager at position i over all shown images, while videos open
                    // only the tapped item.
                    ImagePagerActivity.start(SelecteDetailMediaActivity.this, imageList, i, false);
                } else {
                    VideoDetailActivity.start(SelecteDetailMediaActivity.this, imageList.get(i));
                }

            }
        });
    }

    @Override
    protected void onClick(View v, int id) {
        // For images, back does not close the screen; both back and the album label open the
        // folder picker. For videos, back returns result 123 and finishes.
        if (v.equals(ivBack) || v.equals(tvPhoto)) {
            if (mediaType == 0) {
                SelectePhotosFolderActivity.start(esContext, IMAGE_REEQUEST_FOLODER);
            } else {
                setResult(123);
                finish();
            }

        } else if (v.equals(tvRightButton)) {
            // Cancel finishes without setting a result while allSelectedState is 0.
            if (allSelectedState == 0) {
                finish();
            }
        } else if (v.equals(tvConfirm)) {
            // At least one path is required; otherwise a toast is shown and the screen stays open.
            if (pushFiles.size() == 0) {
                T.showThort(esContext, "请选择需要上传的文件");
            } else {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("pushFiles", pushFiles);
                // Result type is 1 for images and 3 for videos.
                intent.putExtra("type", mediaType == 0 ? 1 : 3);
                setResult(5, intent);
                finish();
            }
        }
    }

    /**
     * isSelected is the item's state before the tap. True deselects the item, which removes its
     * path and updates the grid and the label.
     */
    @Override
    public void callBackListener(int position, boolean isSelected, View view) {
        ImageView ivSelected = (ImageView) view;
        if (isSelected) {
            ivSelected.setSelected(false);
            listData.get(position).setSelect(false);
            mediaSelectAdapter.notifyDataSetChanged();
            pushFiles.remove(listData.get(position).getMediaPath());
            selectInfo();
        } else {
            // With a limit, a select tap is ignored once pushFiles holds maxNum paths. For
            // example, with maxNum 9 and 9 already chosen, a tenth tap changes nothing and shows
            // no message.
            if (maxNum != 0) {
                if (pushFiles.size() < maxNum) {
                    ivSelected.setSelected(true);
                    listData.get(position).setSelect(true);
                    mediaSelectAdapter.notifyDataSetChanged();
                    pushFiles.add(listData.get(position).getMediaPath());
                    selectInfo();
                }
            } else {
                ivSelected.setSelected(true);
                listData.get(position).setSelect(true);
                mediaSelectAdapter.notifyDataSetChanged();
                pushFiles.add(listData.get(position).getMediaPath());
                selectInfo();
            }
        }
    }

    /**
     * Keeps the confirm label in the same format that initView chose.
     */
    public void selectInfo() {
        if (maxNum != 0) {
            tvConfirm.setText(getString(R.string.select_photos_confirm_max, pushFiles.size() + "", maxNum + ""));

        } else {
            tvConfirm.setText(getString(R.string.select_photos_confirm, "" + pushFiles.size()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the folder picker's results are handled; other request codes just go to the
        // superclass.
        if (requestCode == IMAGE_REEQUEST_FOLODER) {
            // Result 1 carries a folderId. Only beans whose folder id matches it are shown, with
            // earlier choices re-marked from pushFiles.
            if (resultCode == 1) {
                if (data != null && allMediaDataList != null) {
                    listData.clear();
                    folderId = data.getStringExtra("folderId");
                    for (MediaAllBean bean : allMediaDataList) {
                        if (folderId.equals(bean.getFloderId())) {
                            if (pushFiles.contains(bean.getMediaPath())) {
                                bean.setSelect(true);
                            }
                            listData.add(bean);
                            mediaSelectAdapter.notifyDataSetChanged();
                        }
                    }
                    // Scrolls back to the top because the set of shown rows has changed.
                    gvPhotos.smoothScrollToPosition(0);
                }

            } else if (resultCode == 2) {
                // Result 2 restores every scanned item, again re-marking chosen paths, before
                // scrolling to the top.
                listData.clear();
                if (allMediaDataList != null) {
                    for (MediaAllBean bean : allMediaDataList) {
                        if (pushFiles.contains(bean.getMediaPath())) {
                            bean.setSelect(true);
                        }
                        listData.add(bean);
                        mediaSelectAdapter.notifyDataSetChanged();
                    }
                    gvPhotos.smoothScrollToPosition(0);
                }
            }
        }
    }
}
