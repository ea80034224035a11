// Stand-in for the image picker library's picker screen (com.laojiang.imagepickers): a grid of the
// phone's local images (and videos when asked), newest first, filterable by folder, with an
// optional camera cell first. Single mode returns the tapped item at once (cropped when the
// options ask for it); several-item mode toggles items up to maxNum, previews them in
// ImagePagerActivity and returns them with the done button. The result Intent carries the
// ArrayList<MediaDataBean> as "ImageBeans" under the result code given to ImagePicker.start.
package com.laojiang.imagepickers.ui.grid.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.laojiang.imagepickers.ImagePicker;
import com.laojiang.imagepickers.R;
import com.laojiang.imagepickers.base.activity.ImagePickerBaseActivity;
import com.laojiang.imagepickers.data.ImageDataModel;
import com.laojiang.imagepickers.data.ImageFloderBean;
import com.laojiang.imagepickers.data.ImagePickType;
import com.laojiang.imagepickers.data.ImagePickerOptions;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;
import com.laojiang.imagepickers.utils.BitMapFile;
import com.laojiang.imagepickers.utils.DateUtil;
import com.laojiang.imagepickers.utils.GlideImagePickerDisplayer;
import com.laojiang.imagepickers.utils.IImagePickerDisplayer;
import com.laojiang.imagepickers.utils.ImagePickerComUtils;
import com.laojiang.imagepickers.utils.T;
import com.laojiang.imagepickers.utils.TakePhotoCompatUtils;
import com.laojiang.imagepickers.widget.ImagePickerActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ImageDataActivity extends ImagePickerBaseActivity {

    public static final String EXTRA_OPTIONS = "options";
    public static final String EXTRA_RESULT_CODE = "resultCode";

    private static final int REQUEST_CAMERA = 110;
    private static final int REQUEST_PREVIEW = 114;
    private static final int COLUMNS = 3;

    private ImagePickerOptions mOptions;
    private int mResultCode;
    private String mPhotoPath;
    private List<MediaDataBean> mDataList = new ArrayList<>();

    private ImagePickerActionBar mActionBar;
    private GridView mGridView;
    private TextView mTvFloder;
    private Button mBtnOk;
    private DataAdapter mAdapter;
    private IImagePickerDisplayer mDisplayer;
    private int mItemSize;

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        mOptions = getIntent().getParcelableExtra(EXTRA_OPTIONS);
        if (mOptions == null) {
            mOptions = new ImagePickerOptions();
        }
        mResultCode = getIntent().getIntExtra(EXTRA_RESULT_CODE, Activity.RESULT_OK);
        if (savedInstanceState != null) {
            mPhotoPath = savedInstanceState.getString("photoPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", mPhotoPath);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.imagepicker_activity_image_data;
    }

    @Override
    protected void initUI(View contentView) {
        mActionBar = findView(R.id.acb_imagepicker_data);
        mGridView = findView(R.id.gv_imagepicker_data);
        mTvFloder = findView(R.id.tv_imagepicker_data_floder);
        mBtnOk = findView(R.id.btn_image_data_ok);

        mActionBar.setTitle(mOptions.isNeedVideo() ? "图片和视频" : "图片");
        if (isSingle()) {
            mActionBar.hidePreview();
            mBtnOk.setVisibility(View.GONE);
        } else {
            mActionBar.setOnPreviewClickListener(this);
        }
        addClick(mTvFloder);
        addClick(mBtnOk);

        mDisplayer = ImageDataModel.getInstance().getDisplayer();
        if (mDisplayer == null) {
            mDisplayer = new GlideImagePickerDisplayer();
        }
        mItemSize = ImagePickerComUtils.getScreenWidth(this) / COLUMNS;
        mAdapter = new DataAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onGridItemClick(position);
            }
        });
        updateSelectState();
    }

    @Override
    protected void initData() {
        mTvFloder.setText("正在读取…");
        final boolean needVideo = mOptions.isNeedVideo();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageDataModel.getInstance().scanAllData(getApplicationContext(), needVideo);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            showFloder(ImageDataModel.ALL_FLODER_ID);
                        }
                    }
                });
            }
        }, "ImagePickerScan").start();
    }

    private boolean isSingle() {
        return mOptions.getType() == ImagePickType.SINGLE;
    }

    private int getMaxNum() {
        return isSingle() ? 1 : mOptions.getMaxNum();
    }

    private int cameraOffset() {
        return mOptions.isNeedCamera() ? 1 : 0;
    }

    private void showFloder(String floderId) {
        mDataList = ImageDataModel.getInstance().getDataByFloderId(floderId);
        String name = "";
        for (ImageFloderBean floder : ImageDataModel.getInstance().getAllFloderList()) {
            if (floder.getFloderId().equals(floderId)) {
                name = floder.getFloderName();
            }
        }
        mTvFloder.setText(name);
        mAdapter.notifyDataSetChanged();
    }

    private void onGridItemClick(int position) {
        if (position < cameraOffset()) {
            ImageDataModel model = ImageDataModel.getInstance();
            if (!isSingle() && model.getResultNum() >= getMaxNum()) {
                T.showThort(this, "最多只能选择" + getMaxNum() + "个");
                return;
            }
            mPhotoPath = TakePhotoCompatUtils.takePhoto(this, REQUEST_CAMERA, mOptions.getCachePath());
            return;
        }
        MediaDataBean bean = mDataList.get(position - cameraOffset());
        if (isSingle()) {
            returnSingle(bean);
            return;
        }
        ImageDataModel model = ImageDataModel.getInstance();
        if (model.hasDataInResult(bean)) {
            model.delDataFromResult(bean);
        } else if (model.getResultNum() >= getMaxNum()) {
            T.showThort(this, "最多只能选择" + getMaxNum() + "个");
        } else {
            model.addDataToResult(bean);
        }
        updateSelectState();
    }

    private void updateSelectState() {
        int num = ImageDataModel.getInstance().getResultNum();
        mBtnOk.setText("完成(" + num + "/" + getMaxNum() + ")");
        mBtnOk.setEnabled(num > 0);
        mActionBar.setPreviewText(num > 0 ? "预览(" + num + ")" : "预览");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onClick(View v, int id) {
        if (id == R.id.tv_imagepicker_pager_preview) {
            ArrayList<MediaDataBean> result = ImageDataModel.getInstance().getResultList();
            if (result.isEmpty()) {
                T.showThort(this, "还没有选择");
            } else {
                ImagePagerActivity.start(this, new ArrayList<>(result), 0, mOptions, REQUEST_PREVIEW);
            }
        } else if (id == R.id.btn_image_data_ok) {
            returnResult();
        } else if (id == R.id.tv_imagepicker_data_floder) {
            showFloderDialog();
        }
    }

    private void showFloderDialog() {
        final List<ImageFloderBean> floders = ImageDataModel.getInstance().getAllFloderList();
        if (floders.isEmpty()) {
            return;
        }
        String[] names = new String[floders.size()];
        for (int i = 0; i < floders.size(); i++) {
            names[i] = floders.get(i).getFloderName() + " (" + floders.get(i).getNum() + ")";
        }
        new AlertDialog.Builder(this)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFloder(floders.get(which).getFloderId());
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK && mPhotoPath != null) {
                File photo = new File(mPhotoPath);
                if (photo.isFile() && photo.length() > 0) {
                    MediaDataBean bean = new MediaDataBean();
                    bean.setType(MediaDataBean.TYPE_IMAGE);
                    bean.setMediaPath(photo.getAbsolutePath());
                    bean.setFloderId(photo.getParent());
                    bean.setLastModified(photo.lastModified());
                    if (isSingle()) {
                        returnSingle(bean);
                    } else {
                        ImageDataModel.getInstance().addDataToResult(bean);
                        returnResult();
                    }
                }
            }
        } else if (requestCode == REQUEST_PREVIEW) {
            if (resultCode == ImagePagerActivity.RESULT_OK_CONFIRMED) {
                returnResult();
            } else {
                updateSelectState();
            }
        }
    }

    private void returnSingle(MediaDataBean bean) {
        if (bean.getType() == MediaDataBean.TYPE_IMAGE && mOptions.isNeedCrop()) {
            String cropped = crop(bean.getMediaPath());
            if (cropped != null) {
                MediaDataBean croppedBean = new MediaDataBean();
                croppedBean.setType(MediaDataBean.TYPE_IMAGE);
                croppedBean.setMediaPath(cropped);
                croppedBean.setFloderId(new File(cropped).getParent());
                croppedBean.setLastModified(System.currentTimeMillis());
                bean = croppedBean;
            }
        }
        ImageDataModel model = ImageDataModel.getInstance();
        model.clearResult();
        model.addDataToResult(bean);
        returnResult();
    }

    /**
     * Cuts the middle of the picture to the crop aspect, scales it to the crop output size and
     * saves it as a JPEG in the cache folder; null when the picture can't be read or written.
     */
    private String crop(String path) {
        int aspectX = Math.max(1, mOptions.getCropAspectX());
        int aspectY = Math.max(1, mOptions.getCropAspectY());
        int outX = mOptions.getCropOutputX() > 0 ? mOptions.getCropOutputX() : 300 * aspectX / Math.max(aspectX, aspectY);
        int outY = mOptions.getCropOutputY() > 0 ? mOptions.getCropOutputY() : 300 * aspectY / Math.max(aspectX, aspectY);

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (bounds.outWidth / (decode.inSampleSize * 2) >= outX && bounds.outHeight / (decode.inSampleSize * 2) >= outY) {
            decode.inSampleSize *= 2;
        }
        Bitmap source = BitmapFactory.decodeFile(path, decode);
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = w;
        int cropH = w * aspectY / aspectX;
        if (cropH > h) {
            cropH = h;
            cropW = h * aspectX / aspectY;
        }
        Bitmap cut = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, Math.max(1, cropW), Math.max(1, cropH));
        Bitmap scaled = Bitmap.createScaledBitmap(cut, outX, outY, true);

        File dir = mOptions.getCachePath() != null ? new File(mOptions.getCachePath()) : getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        File target = new File(dir, "CROP_" + DateUtil.getNowDate2() + "_" + System.nanoTime() % 1000 + ".jpg");
        return BitMapFile.saveBitmap2file(scaled, target.getAbsolutePath()) ? target.getAbsolutePath() : null;
    }

    private void returnResult() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(ImagePicker.INTENT_RESULT_DATA,
                new ArrayList<>(ImageDataModel.getInstance().getResultList()));
        setResult(mResultCode, intent);
        finish();
    }

    private static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private class DataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size() + cameraOffset();
        }

        @Override
        public Object getItem(int position) {
            return position < cameraOffset() ? null : mDataList.get(position - cameraOffset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.imagepicker_item_image_data, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemSize));
            }
            ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_imagepicker_item_image);
            TextView tvCamera = (TextView) convertView.findViewById(R.id.tv_imagepicker_item_camera);
            TextView tvVideo = (TextView) convertView.findViewById(R.id.tv_imagepicker_item_video);
            CheckBox ckSelect = (CheckBox) convertView.findViewById(R.id.ck_imagepicker_item_select);
            if (position < cameraOffset()) {
                tvCamera.setVisibility(View.VISIBLE);
                ivImage.setImageDrawable(null);
                tvVideo.setVisibility(View.GONE);
                ckSelect.setVisibility(View.GONE);
                return convertView;
            }
            MediaDataBean bean = mDataList.get(position - cameraOffset());
            tvCamera.setVisibility(View.GONE);
            mDisplayer.display(ImageDataActivity.this, bean.getMediaPath(), ivImage, mItemSize, mItemSize);
            if (bean.getType() == MediaDataBean.TYPE_VIDEO) {
                tvVideo.setVisibility(View.VISIBLE);
                tvVideo.setText(bean.getDuration() > 0 ? "视频 " + formatDuration(bean.getDuration()) : "视频");
            } else {
                tvVideo.setVisibility(View.GONE);
            }
            if (isSingle()) {
                ckSelect.setVisibility(View.GONE);
            } else {
                ckSelect.setVisibility(View.VISIBLE);
                ckSelect.setChecked(ImageDataModel.getInstance().hasDataInResult(bean));
            }
            return convertView;
        }
    }
}
