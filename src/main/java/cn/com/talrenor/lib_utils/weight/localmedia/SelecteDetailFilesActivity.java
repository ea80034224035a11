/*
 * Lets the user pick music or other local files and returns their paths to the calling activity.
 * start passes a type extra, where 3 means music and any other value means files. initData scans
 * storage through FileDataModel on a background thread, and the handler then copies the scanned
 * songs or files into PushFileInfo rows shown by CloudFileListAdapter. Row taps arrive through
 * callBackListener and the title button toggles select-all; both keep each row's select flag,
 * pushFiles and allSelectedState in step. Confirm returns the collected paths with result code 5,
 * and back returns 123 with no data.
 */
package cn.com.talrenor.lib_utils.weight.localmedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.adapter.photosselect.CloudFileListAdapter;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.cloud.PushFileInfo;
import cn.com.talrenor.lib_utils.interfaces.CallBackSelectListener;
import cn.com.talrenor.lib_utils.library.fileselect.FileDataModel;
import cn.com.talrenor.lib_utils.library.fileselect.bean.OtherFile;
import cn.com.talrenor.lib_utils.library.fileselect.bean.Song;
import cn.com.talrenor.lib_utils.utils.FileTypeIconUtils;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * INFO: <文件夹内部文件选择>
 */
public class SelecteDetailFilesActivity extends BaseActivity implements CallBackSelectListener {

    private ListView lvFiles;

    /**
     * Rows backing the adapter. The same list instance is handed to CloudFileListAdapter, so the
     * handler appends to it and notifies rather than replacing it.
     */
    private List<PushFileInfo> listData;
    private CloudFileListAdapter fileAdapter;
    private int mediaType; //媒体类型 3 音乐，其它为文件
    /**
     * Paths of the selected rows in selection order. Its size drives the confirm label, and
     * confirm sends it back. Rows with a null path can be marked by select-all without being added
     * here.
     */
    private ArrayList<String> pushFiles = new ArrayList<>();
    private TextView tvConfirm;
    private TextView tvRightButton;
    private ImageView ivBack;
    private ESMineTitleView titleBar;
    private View noData;
    /**
     * Created on the thread that builds the activity, so messages posted from the scan thread run
     * here on that thread, where views may be touched. It is only reached when the scan returned
     * true, and the message's what value is not checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ends the loading state and re-enables the select-all button that initData turned
            // off.
            disMissLoading();
            tvRightButton.setClickable(true);
            if (mediaType == 3) {
                List<Song> songs = FileDataModel.getInstance().getmAllAudioList();
                // An empty result only reveals the no-data view; the list stays empty.
                if (songs.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                }
                if (songs != null) {
                    for (Song song : songs) {
                        PushFileInfo info = new PushFileInfo();
                        info.setHeadInt(FileTypeIconUtils.getFileHead(song.getFileUrl()));
                        info.setUrlPath(song.getFileUrl());
                        info.setName(song.getTitle());
                        info.setSize(song.getSize());
                        info.setYear(song.getYear());
                        info.setTime(song.getLastTime());
                        info.setDisPlayName(song.getFileName());
                        listData.add(info);
                        fileAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                List<OtherFile> otherFiles = FileDataModel.getInstance().getmAllOtherFilesList();
                if (otherFiles.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                }
                if (otherFiles != null) {
                    for (OtherFile otherFile : otherFiles) {
                        PushFileInfo info = new PushFileInfo();
                        info.setName(otherFile.getTitle());
                        info.setUrlPath(otherFile.getFilePath());
                        info.setSize(otherFile.getSize());
                        info.setTime(otherFile.getTime());
                        info.setHeadInt(FileTypeIconUtils.getFileHead(otherFile.getFilePath()));
                        info.setDisPlayName(otherFile.getDisPlayName());
                        listData.add(info);
                        fileAdapter.notifyDataSetChanged();
                    }
                }
            }
            L.i("获取到的数据结果==", listData.toString());

        }
    };
    /**
     * 0 while select-all is off, and 1 after select-all or once every row has been selected one by
     * one. It decides what the title button does on its next tap.
     */
    private int allSelectedState;

    /**
     * Opens the picker for a result. fileType 3 lists music and any other value lists files. The
     * caller gets requestCode back with result 5 or 123.
     */
    public static void start(Activity context, int fileType, int requestCode) {
        Intent starter = new Intent(context, SelecteDetailFilesActivity.class);
        starter.putExtra("type", fileType);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Read before the layout is set so that initView can pick the title. A missing extra
        // defaults to music.
        mediaType = getIntent().getIntExtra("type", 3);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_files;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {

        titleBar = (ESMineTitleView) findView(R.id.es_title_files);
        tvConfirm = (TextView) findView(R.id.tv_confirm);
        lvFiles = (ListView) findView(R.id.lv_files);
        noData = findView(R.id.no_data);
        tvRightButton = titleBar.setRightTextButton("全选");
        tvRightButton.setTextColor(esContext.getResources().getColor(R.color.color_4a4a4a));
        addClick(tvRightButton);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);

        if (mediaType == 3) {
            titleBar.setTextTitle("选择音乐", 1);
        } else {
            titleBar.setTextTitle("选择文件", 1);
        }

        addClick(tvConfirm);
        tvConfirm.setText(getString(R.string.select_photos_confirm, "0"));

        // Only created here when null, so the adapter below and the handler share this one list.
        if (listData == null) {
            listData = new ArrayList<>();
        }
        // This activity is passed as the selection callback, so row toggles call callBackListener.
        fileAdapter = new CloudFileListAdapter(esContext, listData, true, this);
        lvFiles.setAdapter(fileAdapter);
        initLisener();
    }

    private void initLisener() {
        lvFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
    }

    @Override
    protected void initData() {
        showLoading("正在加载...");
        tvRightButton.setClickable(false);
        // A one-thread executor runs the scan once. Calling shutdown right after execute lets that
        // task finish and then lets the thread end.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Runnable runnable = new Runnable() {
            private boolean b;

            @Override
            public void run() {
                if (mediaType == 3) {
                    b = FileDataModel.getInstance().scanAllAudio(esContext);
                } else {
                    b = FileDataModel.getInstance().scanAllFiles(esContext);
                }
                // If the scan reports false, no message is sent, so the loading indicator and the
                // disabled select-all button stay as they are.
                if (b) {
                    handler.sendEmptyMessage(0);
                }
            }
        };
        executorService.execute(runnable);
        executorService.shutdown();
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            setResult(123);
            finish();
        } else if (v.equals(tvRightButton)) {
            // Select-all rebuilds pushFiles from scratch. The size check stops marking rows once
            // 101 paths have been collected. For example, with 150 rows only the first 101 become
            // selected and the label shows 101, yet the state still becomes 1.
            if (allSelectedState == 0) {
                if (listData != null) {
                    pushFiles.clear();
                    for (PushFileInfo bean : listData) {
                        if (pushFiles.size() <= 100) {
                            bean.setSelect(true);
                            if (bean.getUrlPath() != null) {
                                pushFiles.add(bean.getUrlPath());
                            }
                            fileAdapter.notifyDataSetChanged();
                        }
                    }
                    allSelectedState = 1;
                    tvRightButton.setText("取消全选");
                    selectInfo();
                }
            } else {
                // Clear-all unmarks every row, empties pushFiles and resets the label to zero.
                if (listData != null) {
                    for (PushFileInfo bean : listData) {
                        bean.setSelect(false);
                        fileAdapter.notifyDataSetChanged();
                    }
                    pushFiles.clear();
                    allSelectedState = 0;
                    tvRightButton.setText("全选");
                    selectInfo();
                }
            }
        } else if (v.equals(tvConfirm)) {
            // Confirm needs at least one path; otherwise a short toast is shown and the activity
            // stays open.
            if (pushFiles.size() == 0) {
                T.showThort(esContext, "请选择需要上传的文件");
            } else {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("pushFiles", pushFiles);
                // Result type is 4 for music and 2 for files, and the paths go in the pushFiles
                // string list.
                intent.putExtra("type", mediaType == 3 ? 4 : 2);
                setResult(5, intent);
                finish();
            }
        }
    }


    /**
     * isSelected is the row's state before the tap, so true means the user is deselecting it. The
     * passed view is the row's selection icon, which is updated directly as well as through the
     * row flag and an adapter refresh.
     */
    @Override
    public void callBackListener(int position, boolean isSelected, View view) {
        ImageView ivSelected = (ImageView) view;
        if (isSelected) {
            // Any deselect leaves select-all off and resets the button text.
            if (allSelectedState == 1) {
                allSelectedState = 0;
                tvRightButton.setText("全选");
            }
            ivSelected.setSelected(false);

            listData.get(position).setSelect(false);
            fileAdapter.notifyDataSetChanged();
            // Removes the first path string equal to this row's path.
            pushFiles.remove(listData.get(position).getUrlPath());
            selectInfo();
        } else {

            ivSelected.setSelected(true);
            listData.get(position).setSelect(true);
            fileAdapter.notifyDataSetChanged();
            pushFiles.add(listData.get(position).getUrlPath());
            // Selecting the last unselected row by hand flips the button to cancel-all. For
            // example, with 5 rows and 4 already chosen, the fifth tap makes both sizes 5.
            if (pushFiles.size() == listData.size()) {
                allSelectedState = 1;
                tvRightButton.setText("取消全选");
            }
            selectInfo();

        }
    }

    /**
     * Redraws the confirm label with the current number of chosen paths.
     */
    public void selectInfo() {
        tvConfirm.setText(getString(R.string.select_photos_confirm, "" + pushFiles.size()));
    }

}
