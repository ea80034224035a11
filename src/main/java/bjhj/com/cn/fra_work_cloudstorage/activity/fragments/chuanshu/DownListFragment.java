/*
 * Manages a download queue kept in LitePal CloudDownInfo rows and shows it in a ListView, running
 * one file at a time. onRefreshData reloads the rows and calls onNextStart, which picks the first
 * waiting item (state 0) and either resumes its paused FinalDownFiles from downMap or asks the
 * server for a download URL through getDownFilePath and then downFile. The download callbacks
 * write state, progress and size to both the in-memory list and the database. Completion and most
 * failures post a handler message that starts the next waiting item. Row buttons and the delete
 * context menu pause, re-queue or remove items.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.fragments.chuanshu;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.R;
import bjhj.com.cn.fra_work_cloudstorage.activity.CloudstorageService;
import bjhj.com.cn.fra_work_cloudstorage.activity.adapter.transmit.CloudDownAdapter;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.CloudRightButtonListener;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.FragmentMethods;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.MainPageListener;

import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.utils.FileSizeUtil;
import cn.com.talrenor.lib_utils.utils.L;

import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.litepal.CloudDownInfo;
import com.laojiang.retrofithttp.weight.downfilesutils.FinalDownFiles;
import com.laojiang.retrofithttp.weight.downfilesutils.action.FinalDownFileResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

public class DownListFragment extends BaseFragment implements CloudRightButtonListener,FragmentMethods{
    private ListView lvPush;
    /**
     * Rows as read from the database, newest id first; the adapter holds this same list, so it is
     * cleared and refilled, never replaced, when reloading.
     */
    private ArrayList<CloudDownInfo>listData;
    private CloudDownAdapter cloudTransmitAdapter;
    /**
     * Item whose URL is being fetched, overwritten by each getDownFilePath call.
     */
    private CloudDownInfo downInfo;
    /**
     * Most recently created download; the row pause button and delete act on this one.
     */
    private FinalDownFiles finalDownFiles;
    /**
     * Paused downloads keyed by fileId cast to int, so onNextStart can restart them instead of
     * starting over; entries are removed on completion or on error code -5.
     */
    private Map<Integer,FinalDownFiles>downMap=new HashMap<>();

    public static DownListFragment newInstance() {

        Bundle args = new Bundle();

        DownListFragment fragment = new DownListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getContentViewId() {
        return R.layout.fragment_down;
    }

    @Override
    protected void initView(View mContentView) {
       lvPush=(ListView)findView(R.id.lv_down);
        listData = new ArrayList<>();
        cloudTransmitAdapter=new CloudDownAdapter(getContext(),listData);
        cloudTransmitAdapter.setRightButtonListener(this);
        lvPush.setAdapter(cloudTransmitAdapter);
        initListener();
    }
    private void initListener() {
        registerForContextMenu(lvPush);
    }
    @Override
    protected void initData() {
        List<CloudDownInfo> all = DataSupport.order("id desc").find(CloudDownInfo.class);
        L.i("下载列表==",all.toString());
        if (listData != null) {
            listData.clear();
        } else
            listData = new ArrayList<>();
        listData.addAll(all);
        cloudTransmitAdapter.notifyDataSetChanged();

    }
    @Override
    public void callBack(int position, View view, int msg) {
        TextView tv=(TextView) view;
        CloudDownInfo pushInfo = listData.get(position);
        if (msg==3){
            // Checked before the state change so it reflects whether another item is still
            // running.
            boolean allComplete = isAllComplete();
            pushInfo.setDownState(0);
            setDataSupportState(pushInfo.getFilePath(),0,pushInfo.getFileId());
            cloudTransmitAdapter.notifyDataSetChanged();
            if (allComplete){
                onNextStart();
            }
        }else if(msg==1){
            finalDownFiles.setPause();
        }
    }
    @Override
    protected void onClick(View v, int id) {

    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        getActivity().getMenuInflater().inflate(R.menu.cloud_delete_push,menu);
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean flag=false;
        if (getUserVisibleHint()){
            AdapterView.AdapterContextMenuInfo menuInfo=(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
            final int position=menuInfo.position;
            if (item.getItemId()==R.id.delete_push){
                try {
                    // An item in state 1 is the one currently running, so its transfer is stopped
                    // before its row goes away.
                    if (listData.get(position).getDownState()==1){
                        if(finalDownFiles!=null){
                            finalDownFiles.setStop();
                        }
                    }
                    deleteSupport(listData.get(position).getFilePath(),listData.get(position).getFileId());
                    listData.remove(position);
                    cloudTransmitAdapter.notifyDataSetChanged();
                    // If the deleted item was the running one, nothing is in state 1 anymore and
                    // the next waiting item starts.
                    if (isAllComplete()){
                        onNextStart();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            flag=true;
        }
        return flag;
    }
    private void deleteSupport(String filePath,long fileId) {
        // Removes rows matching both the path and the id, with the id passed as a string
        // parameter.
        DataSupport.deleteAll(CloudDownInfo.class, "filePath = ? and fileId = ?",filePath, fileId+ "");
    }
    @Override
    public void setMainPageListener(MainPageListener l) {

    }
    @Override
    public void setRefreshData() {

    }
    @Override
    public void selectAllItem(boolean isCheck) {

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

    /**
     * Starts at most one item: the first in list order with state 0. Items in state 1, 2 or 3 are
     * skipped, and the loop ends after the first match whether it resumed or fetched a URL. With
     * states [2, 0, 0] only index 1 is started.
     */
    private void onNextStart() {
        for(int i=0;i<listData.size();i++){
            if (listData.get(i).getDownState()!=0){
                continue;
            }
            int fileId = (int) listData.get(i).getFileId();
            // The key is cast to int so that containsKey and get match downMap's Integer entries.
            if (downMap.containsKey(fileId)){
                FinalDownFiles finalDownFiles = downMap.get(fileId);
                finalDownFiles.setRestart();
            }else {
                getDownFilePath(i);
            }
               break;
        }
    }

    @Override
    public void onRefreshData() {
        List<CloudDownInfo> all = DataSupport.order("id desc").find(CloudDownInfo.class);
        L.i("下载列表==",all.toString());
        if (listData != null) {
            listData.clear();
        } else
            listData = new ArrayList<>();
        listData.addAll(all);
        cloudTransmitAdapter.notifyDataSetChanged();
        if (listData.size()>0){
            onNextStart();
        }
    }
    /**
     * Requests the real download address for the item at this position; the response is handled on
     * the main thread.
     */
    private void getDownFilePath(int position) {
         downInfo = listData.get(position);
         L.i("获取下载路径参数==",downInfo.getDownloadType()+"\n"+downInfo.getShareFileId()+"\n"+downInfo.getFileId());
            RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
                @Override
                public void callBack(Retrofit retrofit) {
                    retrofit.create(CloudstorageService.class).getDownPath(accessToken,downInfo.getDownloadType(),downInfo.getFileId())
                            .map(new ApiFunction<String>()).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<String>() {
                                @Override
                                protected void onError(String msg, int code) {
                                    L.i("获取下载路径失败==", msg + "\n" + code);
                                }

                                @Override
                                protected void onSuceess(String data) {
                                    L.i("获取下载路径==", data);
                                    // Only a response containing the redirect: prefix is used; the
                                    // prefix is stripped and the rest becomes the item's filePath,
                                    // so other responses start nothing.
                                    if (data.contains("redirect:")) {
                                        String path = data.replace("redirect:", "");
                                        // Reads the item by the captured position, so the list
                                        // order is assumed unchanged between request and reply.
                                        CloudDownInfo cloudDownInfo=listData.get(position);
                                        cloudDownInfo.setFilePath(path);
                                        downFile(position);
                                    }
                                }
                            });
                }
            }).start();
        }
    /**
     * Marks the item as downloading, updates its row if visible, then creates the FinalDownFiles
     * whose callbacks drive the rest of the item's lifecycle. State 1 is set and stored before the
     * null path check.
     */
    private void downFile(int itemPosition) {
        listData.get(itemPosition).setDownState(1);
        setDataSupportState(listData.get(itemPosition).getFilePath(),1,listData.get(itemPosition).getFileId());
        if (itemPosition>=lvPush.getFirstVisiblePosition()&&itemPosition<=lvPush.getLastVisiblePosition()){
            // Turns the adapter position into a child index of the visible rows, e.g. first
            // visible 5 and item 7 gives child 2.
            int position1=itemPosition-lvPush.getFirstVisiblePosition();
            ProgressBar progressBar = (ProgressBar) lvPush.getChildAt(position1).findViewById(R.id.progress_bar);
            TextView tvFileInfo = (TextView) lvPush.getChildAt(position1).findViewById(R.id.tv_file_info);
            TextView tvRightButton = (TextView) lvPush.getChildAt(position1).findViewById(R.id.tv_state_button);
            tvRightButton.setVisibility(View.GONE);
            tvRightButton.setText("暂停");
            tvFileInfo.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
            CloudDownInfo cloudDownInfo=listData.get(itemPosition);
            String filePath = cloudDownInfo.getFilePath();//文件路径
            if (filePath!=null){
            // The file is written under AppContent.DOWN_FILE using the name sanitized by
            // getOutUrlStr.
            finalDownFiles=new FinalDownFiles(false,getContext(), filePath, getOutUrlStr(cloudDownInfo.getFileName()), new FinalDownFileResult() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // The captured cloudDownInfo may be an object from before a reload, so listed
                    // looks up the current row by fileId.
                    listed(cloudDownInfo).setDownState(2);
                    setDataSupportState(cloudDownInfo.getFilePath(),2,cloudDownInfo.getFileId());
                    listed(cloudDownInfo).setProgress(100);
                    cloudTransmitAdapter.notifyDataSetChanged();
                    Message msg = Message.obtain();
                    msg.what = 1; // 消息ID
                    msg.obj = itemPosition + 1;
                    // Starting the next item goes through the handler so it runs after this
                    // callback returns instead of inside it.
                    handler.sendMessage(msg);
                    if (downMap.containsKey((int) cloudDownInfo.getFileId())){
                        downMap.remove((int) cloudDownInfo.getFileId());
                    }
                }
                @Override
                public void onPause() {
                    super.onPause();
                    downMap.put((int) cloudDownInfo.getFileId(), finalDownFiles);
                    // State 0 is persisted here and also set on the in-memory item.
                    listed(cloudDownInfo).setDownState(0);
                    setDataSupportState(cloudDownInfo.getFilePath(),0,cloudDownInfo.getFileId());
                }
                @Override
                public void onErroe(String msg, int code) {
                    super.onErroe(msg, code);
                    L.i("下载失败==",msg+"\n"+code);
                    // Code -5 puts the item back to waiting and drops its paused entry, but does
                    // not advance the queue; any other code marks it failed (state 3), stops the
                    // transfer and moves on to the next item.
                    if (code==-5){
                        if (finalDownFiles!=null){
                            finalDownFiles.setPause();
                        }
                        setDataSupportState(cloudDownInfo.getFilePath(),0,cloudDownInfo.getFileId());
                        listed(cloudDownInfo).setDownState(0);
                        cloudTransmitAdapter.notifyDataSetChanged();
                        if (downMap.containsKey((int) cloudDownInfo.getFileId())){
                            downMap.remove((int) cloudDownInfo.getFileId());
                        }
                    }else {
                        listed(cloudDownInfo).setDownState(3);
                        cloudTransmitAdapter.notifyDataSetChanged();
                        setDataSupportState(cloudDownInfo.getFilePath(),3,cloudDownInfo.getFileId());
                        if (finalDownFiles!=null){
                            finalDownFiles.setStop();
                        }
                        Message msg1 = Message.obtain();
                        msg1.what = 1; // 消息ID
                        msg1.obj = itemPosition + 1;
                        handler.sendMessage(msg1);
                    }
                }
                @Override
                public void onLoading(long readLength, long countLength) {
                    super.onLoading(readLength, countLength);
                    // indexOf is by object identity, so the item must come from listData; listed
                    // returns the current row when the ids match, and a negative index means the
                    // item was removed.
                    int index = listData.indexOf(listed(cloudDownInfo));
                    if (index >= 0) {
                        setPushingView(readLength,countLength,index);
                    }
                }
            });
            finalDownFiles.getDownInfo().setConnectionTime(30);
            // Stores the FinalDownFiles on the matching database rows.
            updataFinalDownSupport(cloudDownInfo.getFilePath(),cloudDownInfo.getFileId(),finalDownFiles);
        }
    }

    /**
     * Message 1 restarts the queue; msg.obj carries the finished position plus one, while
     * onNextStart picks its own item.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                     int position= (int) msg.obj;//要开始的item
                    onNextStart();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns byte counts into a whole percent, stores it with the size text, and updates the
     * visible row directly as well as through the adapter. For 512 of 2048 bytes the result is
     * (512*1.0/2048)*100 = 25. With countLength 0 the double division yields NaN or infinity,
     * which the int cast turns into 0 or Integer.MAX_VALUE.
     */
    private void setPushingView(long readLength, long countLength, int position) {
        if (position>listData.size()-1){//防止有的已经删除了，该集合size变化后出现异常
            return;
        }
        int progress = (int) ((readLength * 1.0 / countLength) * 100);
        updataProgressSupport(progress,listData.get(position).getFilePath(),listData.get(position).getFileId());
        listData.get(position).setDownState(1);
            listData.get(position).setProgress(progress);
            cloudTransmitAdapter.notifyDataSetChanged();
        updataPushSizeSupport(FileSizeUtil.formetFileSize(readLength)+"/"+FileSizeUtil.formetFileSize(countLength),listData.get(position).getFilePath(),listData.get(position).getFileId());
        if (position>=lvPush.getFirstVisiblePosition()&&position<=lvPush.getLastVisiblePosition()){
            int position1=position-lvPush.getFirstVisiblePosition();
            ProgressBar progressBar = (ProgressBar) lvPush.getChildAt(position1).findViewById(R.id.progress_bar);
            TextView tvFileInfo = (TextView) lvPush.getChildAt(position1).findViewById(R.id.tv_file_info);
            tvFileInfo.setVisibility(View.VISIBLE);//有可能之前暂停的不显示大小
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
            tvFileInfo.setText(FileSizeUtil.formetFileSize(readLength)+"/"+FileSizeUtil.formetFileSize(countLength));
        }
    }
    /**
     * Saves the readable downloaded/total size text, e.g. "1.5MB/3MB", on rows matching path and
     * id.
     */
    private void updataPushSizeSupport(String formetFileSize, String filePath, long FildId) {
        ContentValues cv = new ContentValues();
        cv.put("downSize",""+formetFileSize);
        DataSupport.updateAll(CloudDownInfo.class, cv, "filePath = ? and fileId=?", filePath, FildId+"");
    }
    private void updataProgressSupport(int percent, String filePath,long fileId) {
        ContentValues cv = new ContentValues();
        cv.put("progress",percent);
        DataSupport.updateAll(CloudDownInfo.class, cv, "filePath = ? and fileId=?", filePath,fileId+"");
    }
    /**
     * A fresh model with only finalDownFiles set is used as the update source for the rows
     * matching path and id.
     */
    private void updataFinalDownSupport(String filePath, long filedId, FinalDownFiles finalDownFiles) {
        CloudDownInfo info = new CloudDownInfo();
        info.setFinalDownFiles(finalDownFiles);
        info. updateAll("filePath = ? and fileId=?", filePath,filedId+"");

    }
    /**
     * The query filters on fileId only, so every row with that id gets the state whatever its
     * filePath.
     */
    private void setDataSupportState( String filePath,int downState,long filedId){
            ContentValues cv = new ContentValues();
            cv.put("downState", downState);
            DataSupport.updateAll(CloudDownInfo.class, cv, " fileId=?",filedId + "");

    }
    /**
     * Returns the output path when the canonical target stays inside the download folder.
     * Otherwise it keeps only the last name part with any .. replaced by _, so "../x.txt" becomes
     * DOWN_FILE plus "x.txt". The name is appended with no separator added, and an IOException
     * also leads to the fallback.
     */
    private String getOutUrlStr(String outName) {
        String outPath = AppContent.DOWN_FILE + outName;
        try {
            String base = new File(AppContent.DOWN_FILE).getCanonicalPath();
            String target = new File(outPath).getCanonicalPath();
            if (target.startsWith(base + File.separator)) {
                return outPath;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return AppContent.DOWN_FILE + new File(outName).getName().replace("..", "_");
    }

    /**
     * The listed item with the same fileId (the list is reloaded from the database), else info.
     */
    private CloudDownInfo listed(CloudDownInfo info) {
        for (CloudDownInfo item : listData) {
            if (item.getFileId() == info.getFileId()) {
                return item;
            }
        }
        return info;
    }

    /**
     * True when no item is in state 1, including for an empty list; paused, waiting, failed and
     * finished items do not count as running.
     */
    public boolean isAllComplete(){
        boolean isComplete=true;
        for (CloudDownInfo info:listData){
            if (info.getDownState()==1){
                isComplete=false;
            }
        }
        return isComplete;
    }
}
