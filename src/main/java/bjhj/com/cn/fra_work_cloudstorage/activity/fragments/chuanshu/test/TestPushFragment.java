/*
 * Shows the cloud upload list and runs a queue that uploads locally recorded files one after
 * another. onRefreshData reads every CloudPushInfo row newest first and asks the server whether
 * the first may be uploaded; each message 2 the handler receives starts the same check for the
 * next row, indexed by fileNum. An accepted file is split on the single-thread executor, and each
 * piece, or the whole file when only one piece results, becomes a saved OkUpload task whose
 * listener updates the adapter, while message 1 refreshes the list. initData must run before
 * onRefreshData because the executor is created there.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.fragments.chuanshu.test;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.R;
import bjhj.com.cn.fra_work_cloudstorage.activity.CloudstorageService;
import bjhj.com.cn.fra_work_cloudstorage.activity.adapter.transmit.test.FenUploadAdapter;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.FragmentMethods;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.MainPageListener;

import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.interfaces.RecyclerLongClickListener;
import cn.com.talrenor.lib_utils.utils.FileSizeUtil;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;

import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.litepal.CloudPushInfo;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.task.XExecutor;
import com.lzy.okserver.upload.UploadTask;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

/**
 * Receives the OkUpload all-done callback, the host's FragmentMethods calls and the adapter's
 * long-press callbacks.
 */
public class TestPushFragment extends BaseFragment implements XExecutor.OnAllTaskEndListener, FragmentMethods, RecyclerLongClickListener{


    private OkUpload okUpload;
    private FenUploadAdapter adapter;
    private RecyclerView recyclerView;
    private View nodata;
    private List<UploadTask<?>> tasks;
    private ImageView ivNodata;
    private TextView tvNodata;
    private ExecutorService pushFileThread;
    /**
     * Index in all of the next row to check; onRefreshData sets it to 1 after starting index 0,
     * and the handler raises it after each check it starts.
     */
    private  int fileNum;
    /**
     * Snapshot of the queue taken by onRefreshData, ordered by id descending so the newest row
     * goes first; the handler walks it.
     */
    private List<CloudPushInfo> all;
    @Override
    public void onActivityForResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Adapter position of the last long-pressed row, read when the delete menu item is chosen.
     */
    private int mCurrentPosition;
    /**
     * Creates the fragment with an empty argument bundle; no arguments are read back.
     */
    public static TestPushFragment newInstance() {
        Bundle args = new Bundle();
        TestPushFragment fragment = new TestPushFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_upload_list;
    }

    @Override
    protected void initView(View mContentView) {
        recyclerView = (RecyclerView) findView(R.id.recyclerView);

        nodata = findView(R.id.nodata);
        ivNodata = (ImageView) findView(R.id.iv_image);
        tvNodata = (TextView) findView(R.id.tv_show_state);
        tvNodata.setText("没有传输文件");
        ivNodata.setImageResource(R.mipmap.iv_nodata_chuan);

        okUpload = OkUpload.getInstance();
        // Sets the core size of OkUpload's shared pool to one; the setting applies to every user
        // of that singleton, not only this list.
        okUpload.getThreadPool().setCorePoolSize(1);
        adapter = new FenUploadAdapter(getContext());
        adapter.updateData(0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnLongClickListener(this);
        // Removed again in onDestroy, so the singleton does not keep calling a destroyed fragment.
        okUpload.addOnAllTaskEndListener(this);

        // Long-presses on the list open the menu built in onCreateContextMenu, and onLongClick
        // records which row it was for.
        registerForContextMenu(recyclerView);
    }

    @Override
    protected void initData() {
        // Server check results and every piece task are submitted here, so it must exist before
        // onRefreshData; one thread keeps piece tasks in submission order.
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        initNodata();
    }

    private void initNodata() {
        // Rebuilds tasks from OkUpload's saved records only to count them: with none saved the
        // empty view shows, otherwise it hides.
        List<UploadTask<?>> data = OkUpload.restore(UploadManager.getInstance().getAll());
        if (data.size()==0){
            nodata.setVisibility(View.VISIBLE);
            ivNodata.setVisibility(View.VISIBLE);
        }else {
            nodata.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClick(View v, int id) {
    }

    @Override
    public void onAllTaskEnd() {

    }

    @Override
    public void onRefreshData() {
        pushFileThread = Executors.newSingleThreadExecutor();
        all = DataSupport.order("id desc").find(CloudPushInfo.class);//查询所有
        L.i("上传列表==",all.toString() );
        if (all.size()>0){
            nodata.setVisibility(View.GONE);
            // Only the first row is checked here. With 3 rows: index 0 now and fileNum 1; message
            // 2 checks index 1, fileNum 2; the next checks index 2, fileNum 3; a further message 2
            // finds 3 < 3 false and stops.
            UploadPhoto(all.get(0));
            fileNum = 1;
        } else {
            nodata.setVisibility(View.VISIBLE);
            ivNodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server whether the file may be uploaded, passing its name, the size from
     * getFileOrFilesSize with flag 1 cut to long, and its upload type. Rows with parentId 0 are
     * sent without parent and top parent ids; the others carry both.
     */
    private void UploadPhoto(final CloudPushInfo pushInfo) {
        RJRetrofitHttp.load(getContext(),HttpContent.getInstance().HttpHead(),new RetrofitOfRxJavaCallBack(){
            private Flowable<BaseReponseResult> canPush;

            @Override
            public void callBack(Retrofit retrofit) {
                String fileName = FileUtil.getFileName(pushInfo.getFilePath());
                L.i("判断是否可以上传参数==",fileName+"\n"+pushInfo.getFilePath()+"\n"+pushInfo.getParentId()+"\n"+(long) FileSizeUtil.getFileOrFilesSize(pushInfo.getFilePath(),1)+"\n"+pushInfo.getUploadType()+"\n"+pushInfo.getTopParentId());
                CloudstorageService cloudstorageService = retrofit.create(CloudstorageService.class);
                if(pushInfo.getParentId()==0){
                    canPush = cloudstorageService.isCanPush(TestPushFragment.this.accessToken,fileName,(long) FileSizeUtil.getFileOrFilesSize(pushInfo.getFilePath(),1),pushInfo.getUploadType());
                }else{
                    canPush = cloudstorageService.isCanPush(TestPushFragment.this.accessToken,fileName,(long) FileSizeUtil.getFileOrFilesSize(pushInfo.getFilePath(),1),pushInfo.getUploadType(),pushInfo.getParentId(),pushInfo.getTopParentId());
                }
                canPush.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String message, int code) {
                                L.i("判断是否可以上传失败",message+"\n"+code);
                                // Message 2 goes out before the toast, and the toast is skipped
                                // once the fragment has no context.
                                handler.sendEmptyMessage(2);
                                if (TestPushFragment.this.getContext() != null) {
                                    T.showThort(TestPushFragment.this.getContext(),"上传失败");
                                }
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                final int code = result.getCode();
                                final String msg = result.getMsg();
                                L.i("判断是否可以上传",code+"\n"+msg);
                                // Only code 1 uploads the file. Any other code sends message 2 so
                                // the queue skips to the next file. onError also sends message 2,
                                // so the queue moves past a failed check.
                                if(code==1){//可以上传
                                    // After onDestroy the executor is shut down, so an accepted
                                    // file is dropped instead of queued; no message 2 is sent
                                    // then, and the queue ends there.
                                    if(!singleThreadExecutor.isShutdown()){
                                        singleThreadExecutor.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                fenpianLoad(pushInfo);
                                            }
                                        });
                                    }
                                }else{
                                    handler.sendEmptyMessage(2);
                                    // The toast is skipped once the fragment is detached from its
                                    // activity.
                                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            T.showThort(TestPushFragment.this.getContext(),msg!=null?msg:"上传失败");
                                        }
                                    });
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Message 1 refreshes the adapter, and any other value advances the queue. The no-argument
     * Handler is bound to the looper of the thread that builds the fragment, so messages sent from
     * the executor thread start the next server check on that looper, not on the worker.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                adapter.updateData(0);
            }else{
                // Keeps the index inside all; extra message 2s after the last row are ignored.
                if(fileNum<all.size()){
                    UploadPhoto(all.get(fileNum));//递归
                    fileNum ++;
                }
            }
        }
    };

    /**
     * Runs on the executor thread. Records the file size and a guid built from the current time
     * and the md5 id, splits the file, and queues one task per piece behind itself on the same
     * thread, so pieces start only after this method returns. Any exception sends message 2 so the
     * queue moves on.
     */
    private void fenpianLoad(CloudPushInfo pushInfo) {

        try {
            File file = new File(pushInfo.getFilePath());//加载一个文件
            long fileSize = FileSizeUtil.getFileSize(file);
            pushInfo.setFileSize(fileSize);
            // The guid is shared by every piece of this file and is the prefix of each piece's
            // OkUpload tag.
            pushInfo.setGuid(System.currentTimeMillis()+pushInfo.getMd5Id());
            List<File> files = FileUtil.splitFile(file);
            L.i("分了多少片==",files.size()+"");

            // If splitting gives no files, message 2 is never sent. The
            // queue then stops at this file.
            if(files.size()>1){
                pushInfo.setTotalChunk(files.size());
                for(int i = 0;i<files.size();i++){
                    // Pieces are queued in index order; 3 pieces get indexes 0, 1 and 2.
                    runnable(pushInfo,files,i);
                }
            }else if(files.size()==1){
                pushInfo.setTotalChunk(1);
                loadSingle(pushInfo,files.get(0));

            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
        }
    }

    private ExecutorService singleThreadExecutor;

    private void loadSingle(final CloudPushInfo pushInfo,final File file) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                upSingleFile(pushInfo,file);
            }
        };
        singleThreadExecutor.execute(runnable);
    }

    /**
     * currentChunk is set on the shared pushInfo inside the task, just before upMoreFiles reads
     * it; the single executor thread runs these tasks one after another, so each read sees its own
     * index.
     */
    private void runnable(final CloudPushInfo pushInfo, final List<File> files, final int i) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                pushInfo.setCurrentChunk(i);
                File myFile = files.get(i);
                upMoreFiles(pushInfo, myFile);
            }
        };
        singleThreadExecutor.execute(runnable);
    }

    /**
     * Sends one piece with the piece count and its zero-based index, tagged guid_index, so the
     * third piece is guid_2. start() only launches the OkUpload task, so the messages below follow
     * at once rather than after the transfer ends.
     */
    private synchronized void upMoreFiles(CloudPushInfo pushInfo, File myFile) {
        //上传文件_分片上传
        L.i("上传文件_分片上传==",pushInfo.toString());
        L.i("上传图片==",HttpContent.getInstance().UPLOAD_CLOUD());

        PostRequest<String> postRequest = OkGo.<String>post(HttpContent.getInstance().UPLOAD_CLOUD())
                .params("accessToken", pushInfo.getAccessToken())
                .params("uploadFile", myFile)
                .params("md5Value",pushInfo.getMd5Id())
                .params("fileName",FileUtil.getFileName(pushInfo.getFilePath()))
                .params("guid",pushInfo.getGuid())
                .params("chunks",pushInfo.getTotalChunk())
                .params("chunk",pushInfo.getCurrentChunk())
                .converter(new StringConvert());

        OkUpload.request(pushInfo.getGuid()+"_"+pushInfo.getCurrentChunk(),postRequest)
                .extra1(pushInfo)
                .extra2(pushInfo.getCurrentChunk())
                .extra3(pushInfo.getTotalChunk())
                .save()
                .register(adapter.saveListener(pushInfo.getGuid()))
                .start();
            handler.sendEmptyMessage(1);

        // Only the last piece advances the queue: with totalChunk 3, index 2 gives 2 + 1 == 3 and
        // sends message 2, so the next server check can begin while earlier pieces are still
        // uploading.
        if(pushInfo.getCurrentChunk()+1 == pushInfo.getTotalChunk()){
            handler.sendEmptyMessage(2);
        }
    }


    /**
     * Sends the whole file, read again from its path rather than from the given piece, with no
     * chunk fields and the plain guid as tag; it then refreshes the list and advances the queue at
     * once.
     */
    private void upSingleFile(CloudPushInfo imageItem, File file) {
        L.i("上传文件_小文件==",imageItem.toString());
        PostRequest<String> postRequest = OkGo.<String>post(HttpContent.getInstance().UPLOAD_CLOUD())
                .params("accessToken", imageItem.getAccessToken())
                .params("uploadFile", new File(imageItem.getFilePath()))
                .params("md5Value",imageItem.getMd5Id())
                .params("fileName",FileUtil.getFileName(imageItem.getFilePath()))
                .params("guid",imageItem.getGuid())
                .converter(new StringConvert());

        OkUpload.request(imageItem.getGuid(),postRequest)
                .extra1(imageItem)
                .extra2(imageItem.getCurrentChunk())
                .extra3(imageItem.getTotalChunk())
                .save()
                .register(adapter.saveListener(imageItem.getGuid()))
                .start();

        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
    }


    /**
     * Uploads a whole file tagged with its path, sending upload type, md5Id and type; rows whose
     * topParentId is not 0 also carry parentId and topParentId. Unlike the other paths it
     * registers no adapter listener, sends no messages and refreshes the adapter directly.
     */
    private void upLoadFile(CloudPushInfo imageItem) {
        if (imageItem.getTopParentId() == 0) {
            PostRequest<String> postRequest = OkGo.<String>post(HttpContent.getInstance().UPLOAD_CLOUD())
                    .params("accessToken", imageItem.getAccessToken())
                    .params("uploadFile", new File(imageItem.getFilePath()))
                    .params("uploadType", imageItem.getUploadType())
                    .params("md5Id", imageItem.getMd5Id())
                    .params("type", imageItem.getType())
                    .converter(new StringConvert());

            OkUpload.request(imageItem.getFilePath(),postRequest)
                    .extra1(imageItem)
                    .save()
                    .start();
            adapter.updateData(0);
        } else {
            PostRequest<String> postRequest = OkGo.<String>post(HttpContent.getInstance().UPLOAD_CLOUD())
                    .params("accessToken", imageItem.getAccessToken())
                    .params("uploadFile", new File(imageItem.getFilePath()))
                    .params("uploadType", imageItem.getUploadType())
                    .params("parentId", imageItem.getParentId())
                    .params("topParentId", imageItem.getTopParentId())
                    .params("md5Id", imageItem.getMd5Id())
                    .params("type", imageItem.getType())
                    .converter(new StringConvert());

            OkUpload.request(imageItem.getFilePath(),postRequest)
                    .extra1(imageItem)
                    .save()
                    .start();
            adapter.updateData(0);
        }

    }



    /**
     * Detaches from the OkUpload singleton, calls adapter.unRegister and shuts the executor down;
     * tasks already queued still run, but the isShutdown check in UploadPhoto stops new files from
     * being added.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        okUpload.removeOnAllTaskEndListener(this);
        adapter.unRegister();
        if (singleThreadExecutor != null) {
            singleThreadExecutor.shutdown();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.cloud_delete_push, menu);

    }

    /**
     * Returns false while the fragment is not visible so another fragment can handle the same menu
     * event; delete removes the row recorded by onLongClick and rechecks whether the empty view
     * should show.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (!getUserVisibleHint())
            return false;
        if (item.getItemId() == R.id.delete_push) {
            if(adapter!=null){
                adapter.remove(mCurrentPosition);
            }
            initNodata();
        }
        return true;
    }

    @Override
    public void onLongClick(View view, int position) {
        mCurrentPosition = position;
    }

    /**
     * Takes no listener; this fragment never calls back to the main page.
     */
    @Override
    public void setMainPageListener(MainPageListener listener) {

    }

    /**
     * This and the FragmentMethods calls below have no effect on this list.
     */
    @Override
    public void setRefreshData() {

    }

    @Override
    public void selectAllItem(boolean isAll) {

    }



    @Override
    public void cancel() {

    }

    @Override
    public void onKeyDownBack() {

    }
}
