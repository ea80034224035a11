/*
 * Shows the device's image folders in a list so the caller can pick one, and returns the choice
 * through the activity result. initData scans images on a single background thread through
 * FileDataModel, stores the folder list in imageFloderList and posts message 0 to handler. handler
 * then builds the adapter on its own thread and only then attaches the item listener. The result
 * code is 0 when the cancel text in the title bar is tapped, 2 for the first row, and 1 with a
 * folderId extra for any other row.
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
import cn.com.talrenor.lib_utils.adapter.photosselect.PhotosFoldersAdapter;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.library.fileselect.FileDataModel;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.laojiang.imagepickers.data.ImageFloderBean;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SelectePhotosFolderActivity extends BaseActivity {

    private ESMineTitleView titleBar;
    private TextView rightTextButton;
    private ImageView ivBack;
    private ListView lvListView;
    private List<ImageFloderBean> imageFloderList;
    private PhotosFoldersAdapter foldersAdapter;

    /**
     * Starts with startActivityForResult, so the caller's onActivityResult receives the result
     * code set here together with the unchanged requestCode.
     */
    public static void start(Activity context, int requestCode) {
        Intent starter = new Intent(context, SelectePhotosFolderActivity.class);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_cloud_photos;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = findView(R.id.es_title_cloud_photos);
        lvListView = findView(R.id.lv_photos_folder);

        titleBar.setTextTitle("选择相册", 1);
        rightTextButton = titleBar.setRightTextButton("取消");
        rightTextButton.setTextColor(getResources().getColor(R.color.color_4a4a4a));
        addClick(rightTextButton);


    }

    @Override
    protected void initData() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The scan runs off the main thread; when it returns false nothing is posted and
                // the list is left without an adapter.
                boolean b = FileDataModel.getInstance().scanAllImages(esContext);
                if (b){
                    imageFloderList = FileDataModel.getInstance().getmAllImageFloderList();
                    L.i("获取到所有图片文件夹==", "" + imageFloderList.size());
                    handler.sendEmptyMessage(0);
                }
            }
        };
        executorService.execute(runnable);
        // shutdown lets the submitted task finish but accepts no new ones, so the executor's
        // thread ends once the scan is done.
        executorService.shutdown();
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(rightTextButton)) {
            setResult(0);
            finish();
        }
    }

    /**
     * Created during field initialisation, so it is bound to the thread constructing the activity;
     * the adapter and listener are set there rather than on the scanning thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0){
                if (imageFloderList != null){
                    foldersAdapter = new PhotosFoldersAdapter(esContext,imageFloderList);
                    lvListView.setAdapter(foldersAdapter);
                    initListener();
                }

            }
        }
    };

    private void initListener() {
        lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row 0 reports code 2 with no extra; any other row reports code 1 with the folder
                // id at that position, e.g. tapping row 3 returns
                // imageFloderList.get(3).getFloderId().
                if (i == 0) {
                    setResult(2);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("folderId", imageFloderList.get(i).getFloderId());
                    setResult(1, intent);
                }
                finish();
            }
        });
    }
}
