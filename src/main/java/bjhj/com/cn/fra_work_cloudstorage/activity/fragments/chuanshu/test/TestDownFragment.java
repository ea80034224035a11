/*
 * Lists OkDownload download tasks in a RecyclerView and shows an empty-state view when no saved
 * tasks exist. onRefreshData reads every CloudDownInfo record from the LitePal database and asks
 * the cloud service for a download path for each one through Retrofit and RxJava. A response with
 * the "redirect:" prefix becomes the URL of a new OkDownload task, which is saved, started and
 * shown by refreshing the adapter. Tapping a finished row opens it either in an image pager or
 * with a file opener, chosen by its MIME type. A long press stores the row position, which the
 * context menu's delete entry then removes.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.fragments.chuanshu.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.R;
import bjhj.com.cn.fra_work_cloudstorage.activity.CloudstorageService;
import bjhj.com.cn.fra_work_cloudstorage.activity.LogDownloadListener;
import bjhj.com.cn.fra_work_cloudstorage.activity.adapter.transmit.test.DownloadAdapter;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.FragmentMethods;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.MainPageListener;

import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.interfaces.CallBackItemLisenter;
import cn.com.talrenor.lib_utils.interfaces.RecyclerLongClickListener;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;

import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.litepal.CloudDownInfo;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.task.XExecutor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

public class TestDownFragment extends BaseFragment
        implements FragmentMethods, XExecutor.OnAllTaskEndListener,
        RecyclerLongClickListener {

    private ImageView ivNodata;
    private TextView tvNodata;
    private View nodata;
    //所有下载配置
    private List<CloudDownInfo> downAllList;
    /**
     * Row index from the most recent long press, read by onContextItemSelected; it stays 0 until
     * the first long press.
     */
    private int mCurrentPosition;
    public static TestDownFragment newInstance() {
        // The Bundle is empty, so the fragment reads no arguments.
        Bundle args = new Bundle();
        TestDownFragment fragment = new TestDownFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    private OkDownload okDownload;
    private RecyclerView recyclerView;
    private DownloadAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_down_list;
    }

    @Override
    protected void initView(View mContentView) {
        recyclerView=(RecyclerView)findView(R.id.recyclerView);
        nodata=findView(R.id.nodata);
        ivNodata=(ImageView)findView(R.id.iv_image);
        tvNodata=(TextView)findView(R.id.tv_show_state);
        tvNodata.setText("没有传输文件");
        ivNodata.setImageResource(R.mipmap.iv_nodata_chuan);

        okDownload=OkDownload.getInstance();
        // The listener goes on the shared OkDownload singleton; onDestroy removes it again.
        okDownload.addOnAllTaskEndListener(this);
        // 设置下载目录，同时下载个数为1
        OkDownload.getInstance().setFolder(AppContent.DOWN_FILE);
        OkDownload.getInstance().getThreadPool().setCorePoolSize(1);

        adapter=new DownloadAdapter(getContext());

        // The same refresh call that getDownFilePath makes after it adds a task.
        adapter.updateData(0);

        //设置item长按监听
        adapter.setOnLongClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Long presses on the list then open the menu built in onCreateContextMenu, while the
        // adapter's long-click callback records which row was pressed.
        registerForContextMenu(recyclerView);
        initListener();
    }

    private void initListener() {
        adapter.setOnItemClickListener(new CallBackItemLisenter() {

            @Override
            public void onItemLisenter(View view, int position) {
                // The position indexes the adapter's task list; only tasks whose status is FINISH
                // react, so taps on running or failed tasks do nothing.
                List<DownloadTask> values = adapter.getValues();
                Progress progress = values.get(position).progress;
                if (progress.status==Progress.FINISH){
                    String fileName = values.get(position).progress.fileName;
                    String mType = FileUtil.getMIMEType(fileName);
                    // A MIME type such as "image/png" contains "image" and goes to the pager;
                    // anything else goes to the system file opener.
                    if (mType.contains("image")){
                        //打开图片
                        ArrayList<MediaDataBean> list=new ArrayList<>();
                        MediaDataBean bean=new MediaDataBean();
                        // The path is the download folder given to setFolder in initView plus the
                        // task's file name, which getDownFilePath set from the record.
                        bean.setMediaPath(AppContent.DOWN_FILE+values.get(position).progress.fileName);
                        bean.setType(0);
                        bean.setPosition(0);
                        list.add(bean);
                        // The list holds one item, so the pager starts at position 0.
                        ImagePagerActivity.start(getActivity(),list,list.get(0).getPosition());
                    }else{
                        //打开文件
                        FileUtil.openFile(getContext(),new File(AppContent.DOWN_FILE+values.get(position).progress.fileName));
                    }

                }
            }
        });
    }

    @Override
    protected void initData() {
        initNodata();
    }


    private void initNodata() {
        //获取最新保存的下载列表，判断是否有数据
        List<DownloadTask> list = OkDownload.restore(DownloadManager.getInstance().getAll());
        if (list.size() == 0) {
            // Only the container and image visibility are changed; the text view keeps whatever
            // visibility it had.
            nodata.setVisibility(View.VISIBLE);
            ivNodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClick(View v, int id) {

    }

    @Override
    public void setRefreshData() {

    }

    @Override
    public void onRefreshData() {
        // Each call reloads all records, and initDownPath then sends one path request per record,
        // so repeated refreshes issue the requests again.
        downAllList = DataSupport.findAll(CloudDownInfo.class);
        L.i("下载列表==",""+downAllList.toString());
        // This step can only hide the empty view; showing it is left to initNodata.
        if (downAllList.size()>0){
            nodata.setVisibility(View.GONE);
        }

        initDownPath();
    }

    //页面恢复时刷新列表
    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows so task progress that changed while the fragment was paused becomes
        // visible.
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置选中所有item点击回调_此方法不实现
     * @param isAll
     */
    @Override
    public void selectAllItem(boolean isAll) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void onKeyDownBack() {

    }

    @Override
    public void onActivityForResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册下载任务监听
        if (okDownload!=null){
           // The adapter is unregistered inside the same check, so both happen only when initView
           // ran and set okDownload.
           okDownload.removeOnAllTaskEndListener(this);
           adapter.unRegister();
        }
    }

    @Override
    public void onAllTaskEnd() {
        // Called by OkDownload once no task is left running.
        T.showThort(getContext(),"所有下载任务已结束");
    }

    @Override
    public void setMainPageListener(MainPageListener listener) {

    }
    /** 为数据库中的每条下载记录获取下载路径*/
    private void initDownPath() {
        // The lock covers only sending the requests; their responses arrive later on the main
        // thread, outside it.
        synchronized (downAllList) {
            for (CloudDownInfo info:downAllList) {
                getDownFilePath(info);
            }
        }
        L.i("获取整体后的集合==",downAllList.toString());
    }

    /**根据数据库中的下载记录获取下载路径并添加下载任务*/
    private void getDownFilePath(CloudDownInfo downInfo) {
        L.i("获取下载路径参数==",downInfo.getFileSize()+"");
        // RJRetrofitHttp hands over a configured Retrofit in callBack; the trailing start()
        // triggers that call.
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override public void callBack(Retrofit mRetrofit) {
                // The record's download type and file id select the file; ApiFunction maps the
                // reply to a String, and the network work runs on the io scheduler while results
                // come back on the main thread, where the adapter and toasts are used.
                mRetrofit.create(CloudstorageService.class).getDownPath(accessToken, downInfo.getDownloadType(), downInfo.getFileId()).map(new ApiFunction<String>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<String>() {
                    @Override protected void onError(String msg, int code) {
                        L.i("获取下载路径失败==",msg+"\n"+code);
                        T.showThort(getContext(),"获取下载路径失败");
                    }

                    @Override protected void onSuceess(String data) {
                        // Only replies carrying the prefix start a download; for example
                        // "redirect:X" becomes the URL "X", while any other reply is ignored
                        // without a message.
                        if (data.contains("redirect:")){
                            String s = data.replace("redirect:", "");
                            downInfo.setFilePath(s);
                            L.i("获取截取后的下载路径==",s);
                            if (s!=null){
                                //获取文件下载出路径以后开始将文件添加到任务中
                                GetRequest<File> request = OkGo.get(s);
                                // The URL serves as both the task tag and the request; extra1
                                // attaches the database record, and save() persists the task so
                                // that initNodata's restore counts it.
                                OkDownload.request(s,request)
                                        .extra1(downInfo)
                                        .fileName(downInfo.getFileName())
                                        .save().register(new LogDownloadListener())
                                        .start();
                                //刷新
                                adapter.updateData(0);
                            }
                        }
                    }


                });
            }
        }).start();
    }

    /**记录长按的条目位置*/
    @Override
    public void onLongClick(View view, int position) {
        // Only stores the index; the deletion happens when the menu item is chosen.
        mCurrentPosition=position;
    }

    //弹出框
    @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater menuInflater=getActivity().getMenuInflater();
        menuInflater.inflate(R.menu.cloud_delete_push,menu);
    }

    @Override public boolean onContextItemSelected(MenuItem item) {
        // Context-menu selections are offered to every fragment in turn, so returning false when
        // this page is not visible lets another fragment handle the item.
        if (getUserVisibleHint()) {
           if (item.getItemId()==R.id.delete_push){
               if (adapter!=null){
                   // Removes the task at the position from the last long press.
                   adapter.remove(mCurrentPosition);
               }
               // Recomputes the empty state from the download database after the removal.
               initNodata();
               L.i("长按点击了条目==");
           }
            return true;
        }
        return false;
    }
}
