/*
 * Shows the user's shares as a list that can be browsed three levels deep: the shares themselves,
 * the contents of an opened share, and folders below that. currentFolder works as a stack of the
 * folders opened so far, and its size decides which request onRefreshData sends; each response is
 * turned into MainFolderOrFilesBean rows in listData, which the adapter renders. Selected rows are
 * kept in currentList, and the MainPageListener shows the selection bar, the selected count and
 * the bottom buttons. The bottom buttons cancel the selected shares or copy a share link. loadSeq
 * makes sure only the newest list request fills the view.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.R;
import bjhj.com.cn.fra_work_cloudstorage.activity.CloudstorageService;
import bjhj.com.cn.fra_work_cloudstorage.activity.adapter.CloudMainFileListAdapter;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.FolderBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.MainFolderOrFilesBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.fen.ShareFirstListBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.yun.MyDiskListBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.FragmentMethods;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.MainPageListener;

import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.interfaces.CallBackSelectListener;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.webview.ESWebViewActivity;

import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Retrofit;

public class FenXiangFragment extends BaseFragment implements FragmentMethods,CallBackSelectListener{

    private RelativeLayout rlParents;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String title = "";
    private ListView listview;
    /**
     * Stack of opened folders; index 0 is the share root that initData creates, and its size (1,
     * 2, or 3 and more) picks the page loader.
     */
    private List<FolderBean> currentFolder;
    private View noData;
    private ImageView ivNodata;

    /**
     * Folder and disk of the last opened folder; only the third-level request uses them.
     */
    private int folderId;
    private int diskId;

    private List<MainFolderOrFilesBean> listData;
    private CloudMainFileListAdapter fileAdapter;

    /**
     * Rows the user has selected, in the order they were picked; this list is the source for the
     * count, the bottom buttons, copying a link and cancelling shares.
     */
    private List<MainFolderOrFilesBean> currentList;
    private MainPageListener listener;
    /**
     * True once showOperate has opened selection mode; while it is true, item taps toggle
     * selection instead of opening folders or files.
     */
    private boolean isShowSelectd;
    private List<LinearLayout> bottomButtons;

    private View btShow;
    private View btDisMiss;
    private MainFolderOrFilesBean filesBean;
    private ESPopUpWindowBuilder copyShareUrlBuilder;
    private TextView tvCode;
    private ImageView ivButtonRight;
    private TextView tvCopy;
    private StringBuffer shareIds;
    private TextView tvShowState;
    /**
     * Id of the share opened from the first level; the second-level request is keyed by it.
     */
    private int shareId;
    private String shareCode;

    public static FenXiangFragment newInstance() {
        Bundle args = new Bundle();
        FenXiangFragment fragment = new FenXiangFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_cloud_fenxiang;
    }

    @Override
    protected void initView(View mContentView) {
        rlParents = (RelativeLayout) findView(R.id.rl_parent);
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_layout_cloud_fen);
        listview = (ListView) findView(R.id.lv_view_cloud_fen);
        noData = findView(R.id.no_data);
        ivNodata = (ImageView) findView(R.id.iv_image);
        ivNodata.setImageResource(R.mipmap.iv_nodata_fen);
        tvShowState = (TextView) findView(R.id.tv_show_state);
        tvShowState.setText("您还没有创建分享");

        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);

        // listData is the same list instance the adapter draws, so the loaders clear and refill it
        // in place and then call notifyDataSetChanged.
        currentList = new ArrayList();
        listData = new ArrayList<>();
        fileAdapter = new CloudMainFileListAdapter(esContext, listData);
        fileAdapter.setShowCreater(false);
        fileAdapter.setSelectListener(this);
        fileAdapter.setRightPointListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter stores the row position in the tapped view's tag; this handler puts
                // the list into selection mode with that row already selected.
                int position = (int) view.getTag();
                MainFolderOrFilesBean bean = listData.get(position);
                fileAdapter.setShowSelectState(true);
                currentList.add(bean);
                bean.setSelected(true);
                fileAdapter.notifyDataSetChanged();

                showOperate();
                refreshSelectedNum();
                setAllSelectState();
            }
        });
        listview.setAdapter(fileAdapter);

        initListener();

    }

    @Override
    protected void initData() {
        // Resets navigation to a single root entry with folder id 0 and the share title, then
        // loads the share list.
        if (currentFolder == null) {
            currentFolder = new ArrayList<>();
        } else {
            currentFolder.clear();
        }
        folderId = 0;
        FolderBean folderBean = new FolderBean(0,getContext().getResources().getString(R.string.title_fenxiang));
        title = getContext().getResources().getString(R.string.title_fenxiang);
        currentFolder.add(folderBean);

        initFirstPage();
    }

    @Override
    public void callBackListener(int position,boolean isSelected,View view) {
        buttonSelect(position,isSelected);
    }

    @Override
    protected void onClick(View v, int id) {
        // tvCopy exists only after shareFolderOrFile has built the share-code popup; its click
        // closes the popup and copies the link for filesBean.
        if (tvCopy != null && v.equals(tvCopy)){
            //关闭分享窗口
            copyShareUrlBuilder.dissMiss();
            //复制链接
            copyUrl();
        }

        // bottomButtons stays null until selectShowBottom or setRefreshData fetches them; with one
        // selected row both actions apply, otherwise only cancelling.
        if (bottomButtons != null){
            if (currentList.size() == 1){
                selectOnlyOne(v);
            }else {
                selectMany(v);
            }
        }
    }

    /**
     * With several rows selected, only tag 0 (cancel share) is handled, matching the one-entry
     * namsssOnlyCancel set.
     */
    private void selectMany(View v){
        for (View button : bottomButtons) {
            if (v.equals(button)){
                int position = (int) button.getTag();
                switch (position) {
                    case 0:
                        cancelShare();
                        break;
                }
            }
        }
    }

    /**
     * 只选中一个的时候底部按钮操作
     * @param v  点击的view
     */
    private void selectOnlyOne(View v) {
        for (View button : bottomButtons) {
            if (v.equals(button)){
                int position = (int) button.getTag();
                switch (position) {
                    case 0:
                        //取消分享
                        cancelShare();
                        break;
                    case 1:
                        //复制链接
                        filesBean = currentList.get(0);
                        if (filesBean != null){
                            if (filesBean.getShareCode() != null && !filesBean.getShareCode().isEmpty()){
                                shareFolderOrFile();
                            }else {
                                copyUrl();
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * 复制链接
     */
    private void copyUrl() {
        if (filesBean == null){
            T.showThort(getContext(),"复制失败");
        }else {
            // The link is the share URL prefix followed by the row id; for id 37 it is the prefix
            // with "37" appended. After copying, the selection is closed.
            String text = HttpContent.getInstance().CLOUD_SHARE_URL()+filesBean.getId();
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (text == null) text = "路径错误";
            cm.setText(text);
            T.showThort(getContext(),"复制成功");
            dismissOpera();
        }
    }

    /**
     * 分享文件夹或文件
     */
    private void shareFolderOrFile() {

        View view = View.inflate(getContext(), R.layout.layout_share_url, null);
        // The popup is opened below rlParents at full width with the background dimmed to half
        // alpha; the right-hand image button is hidden.
        copyShareUrlBuilder = new ESPopUpWindowBuilder(getActivity(), view)
                .setBackAlpha(0.5f)
                .setFullWidthScreen()
                .showAsDropDown(rlParents, 0, 0, Gravity.BOTTOM);

        tvCode = (TextView) view.findViewById(R.id.tv_share_code);
        ivButtonRight = (ImageView) view.findViewById(R.id.iv_button_right);
        ivButtonRight.setVisibility(View.GONE);
        tvCopy = (TextView) view.findViewById(R.id.tv_copy);
        String shareCode = filesBean.getShareCode();
        if (shareCode != null){
            tvCode.setText("提取码："+shareCode);
        }

        // Registers the copy button so that its click reaches onClick, which treats tvCopy before
        // the bottom buttons.
        addClick(tvCopy);
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MainFolderOrFilesBean bean = listData.get(i);
                // Outside selection mode a folder tap drills down and a file tap opens the file;
                // inside selection mode the tap only toggles the row.
                if (!isShowSelectd) {
                    if (bean.isFolder()) {
                        // The next folder id comes from getFileId, not getId; diskId is kept for
                        // the third-level request.
                        folderId = bean.getFileId();
                        diskId = bean.getDiskId();
                        // The size is checked before the push, so shareId is set only when a share
                        // is opened from the root. For example, tapping share 8 at the root gives
                        // shareId 8, the stack grows to 2, and initSecondPage asks for share 8.
                        if (currentFolder.size() == 1){
                            shareId = bean.getId();
                        }
                        title = bean.getName();
                        FolderBean folderBean = new FolderBean(folderId,title);
                        currentFolder.add(folderBean);

                        onRefreshData();
                    }else {
                        //在线打开文件
                        getFileUrl(bean.getFilePath(),bean.getName());
                    }
                }else {
                    buttonSelect(i,bean.isSelected());
                }
            }
        });
    }


    /**
     * 在线打开文件
     *
     * @param filePath
     * @param name
     */
    private void getFileUrl(final String filePath, final String name) {
        // A file without a path cannot be resolved, so only a toast is shown and no request is
        // sent.
        if (filePath == null) {
            T.showThort(getContext(), "文件夹路径错误");
        } else {
            RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
                @Override
                public void callBack(Retrofit mRetrofit) {
                    CloudstorageService service = mRetrofit.create(CloudstorageService.class);
                    // The server turns the stored path into an address, which is opened in the web
                    // view activity with "&n=1" appended and the file name as title.
                    service.getFileUrl(accessToken, filePath)
                            .map(new ApiFunction<String>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<String>() {
                                @Override
                                protected void onError(String message, int code) {
                                    T.showThort(getContext(), "打开文件失败");
                                }

                                @Override
                                protected void onSuceess(String fileUrl) {
                                    ESWebViewActivity.start(getContext(), fileUrl + "&n=1", name, true);
                                }
                            });
                }
            }).start();
        }
    }

    /**
     * Flips the selection of the row at position and keeps currentList, the selected count, the
     * select-all state and the bottom buttons in step with it.
     */
    private void buttonSelect(int position,boolean isSelected) {
        MainFolderOrFilesBean bean = listData.get(position);
        if (bean != null){
            if (isSelected){
                bean.setSelected(false);
                // Removing a row always clears the select-all state (0). When the last row is
                // removed, the selection bar is closed.
                deleteData(bean.getId(),bean.isFolder());
                refreshSelectedNum();
                setIsAllSelectState(0);
                if (currentList.size() == 0){
                    dismissOpera();
                }

                selectShowBottom();
            }else {
                // Adding a row reports select-all (1) only when currentList is as long as
                // listData.
                currentList.add(bean);
                refreshSelectedNum();
                bean.setSelected(true);
                setAllSelectState();

                selectShowBottom();
            }

            fileAdapter.notifyDataSetChanged();
        }
    }

    //删除
    private void deleteData(int id,boolean isFolder){
        // Removes every entry whose id and folder flag both match, so a folder and a file that
        // share id 5 are treated as different rows.
        Iterator<MainFolderOrFilesBean> ite = currentList.iterator();
        while (ite.hasNext()){
            MainFolderOrFilesBean next = ite.next();
            boolean folder = next.isFolder();
            int id1 = next.getId();
            if (folder == isFolder && id == id1){
                ite.remove();
            }
        }
    }

    private void setAllSelectState() {
        // Compares counts only: with 3 rows shown and 3 selected, the select-all state is set to
        // 1, and nothing is reported otherwise.
        if (listData.size() == currentList.size()) {
            setIsAllSelectState(1);
        }
    }

    private void selectShowBottom() {
        L.i("选中的个数==",""+currentList.size());
        // Two or more selected rows get only the cancel button, exactly one gets cancel and copy
        // link, and zero leaves the previous buttons in place. Each button set is registered for
        // clicks as soon as it is fetched.
        if (currentList.size() > 1) {
            bottomButtons = listener.getBottomButtons(namsssOnlyCancel,iconssssOnlyCancel);
            for (View button : bottomButtons) {
                addClick(button);
            }
        } else if (currentList.size() == 1) {
            bottomButtons = listener.getBottomButtons(namsss,iconssss);
            for (View button : bottomButtons) {
                addClick(button);
            }
        }
    }

    //取消分享
    private void cancelShare() {
        // The request is sent only after the user confirms the dialog; declining leaves the
        // selection as it is.
        new ESAlertDialog(getContext(), "取消分享提示", "确定要取消分享吗？", null, true, new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed){
                    cancelShareHttp();
                }
            }
        }).show();
    }

    @Override
    public void setMainPageListener(MainPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRefreshData() {
        // Installs the two-button set (cancel share, copy link) and registers it for clicks.
        bottomButtons = listener.getBottomButtons(namsss,iconssss);
        for (View button : bottomButtons) {
            addClick(button);
        }
    }

    @Override
    public void selectAllItem(boolean isAll) {
        if (isAll){
            for (MainFolderOrFilesBean bean : listData) {
                if (!bean.isSelected()){
                    currentList.add(bean);
                    bean.setSelected(true);
                    fileAdapter.notifyDataSetChanged();
                }
                refreshSelectedNum();
            }
            selectShowBottom();
        }else {
            dismissOpera();
        }
    }

    @Override
    public void cancel() {
        // Clears currentList and each row's selected flag, then tells the adapter to stop drawing
        // selection controls.
        currentList.clear();
        for (MainFolderOrFilesBean bean : listData) {
            if (bean.isSelected()){
                bean.setSelected(false);
            }
        }
        fileAdapter.setShowSelectState(false);
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * 点击返回上一页
     */
    @Override
    public void onKeyDownBack() {
        // Back first closes an open selection; otherwise it pops one folder and reloads from the
        // new top entry. For example, the stack [root, share 8, folder 21, folder 30] becomes
        // [root, share 8, folder 21], folderId becomes 21, and initThreePage runs. diskId and
        // shareId keep their last values.
        if (isShowSelectd) {
            dismissOpera();
        } else {

            if (currentFolder.size() > 1) {
                //执行返回
                currentFolder.remove(currentFolder.size() - 1);
                FolderBean folderBean = currentFolder.get(currentFolder.size() - 1);
                folderId = folderBean.getFolderId();
                title = folderBean.getTitle();
                onRefreshData();
            }else if (currentFolder.size() == 1) {
                //退出
                if (listener != null) {
                    listener.finish();
                }
            }
        }
    }

    @Override
    public void onActivityForResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRefreshData() {
        //revalidate the data
        if (listener != null) {
            listener.setPageTitle(title, 2);
        }

        // Depth 1 loads the share list, depth 2 loads the opened share by shareId, and any deeper
        // level loads folderId on diskId.
        if (currentFolder.size() == 1) {
            initFirstPage();
        } else if (currentFolder.size() == 2) {
            initSecondPage();
        } else {
            initThreePage();
        }

    }

    public void showBottomInfo() {
        clearSelectorState();
    }

    /**
     * Hides the selection controls in the adapter, turns isShowSelectd back to false, and empties
     * both currentList and every row flag; showBottomInfo reaches this method.
     */
    private void clearSelectorState() {
        fileAdapter.setShowSelectState(false);
        fileAdapter.notifyDataSetChanged();
        //清空选中的信息
        isShowSelectd = false;
        //清空集合
        currentList.clear();
        for (MainFolderOrFilesBean bean : listData) {
            if (bean.isSelected()){
                bean.setSelected(false);
            }
        }
    }

    /**
     * 设置全选状态
     * @param state 0为不选中 1为选中
     */
    public void setIsAllSelectState(int state) {
        if (listener != null) {
            listener.selectItemState(state);
        }
    }

    //消失操作项
    private void dismissOpera() {
        // Empties the selection list and asks the host to hide its selection bar; the rows'
        // selected flags are left unchanged here.
        currentList.clear();
        if (listener != null) {
            listener.dismissSelector();
        }
    }

    //弹出操作项
    private void showOperate() {
        // Marks selection mode before the host shows its bar, so that later item taps toggle rows
        // instead of opening them.
        this.isShowSelectd = true;
        if (listener != null) {
            listener.showSelector();
        }

        selectShowBottom();
    }

    //刷新选中item数量
    public void refreshSelectedNum() {
        if (listener != null) {
            listener.selectedNum(currentList.size());
        }
    }

    //底部操作按钮的文字和图标
    String[] namsss = {"取消分享", "复制链接"};
    int[] iconssss = {R.drawable.selector_cloud_bottom_cancelshare, R.drawable.selector_cloud_bottom_link};

    /**
     * Button set for two or more selected rows; index 0 here lines up with case 0 in selectMany.
     */
    String[] namsssOnlyCancel = {"取消分享"};
    int[] iconssssOnlyCancel = {R.drawable.selector_cloud_bottom_cancelshare,};

    private void cancelShareHttp() {
        showLoading("正在取消分享...");
        // Joins the ids of the selected folder rows with commas; rows 12 and 40 give "12,40".
        // Every first-level row is built as a folder, so a selection from the share list is sent
        // in full, while file rows are skipped.
        shareIds = new StringBuffer();
        for (MainFolderOrFilesBean filesBean : currentList) {
            if (filesBean.isFolder()){
                if (shareIds.toString().isEmpty()) {
                    shareIds.append(filesBean.getId());
                } else {
                    shareIds.append("," + filesBean.getId());
                }
            }
        }

        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit mRetrofit) {
                CloudstorageService service = mRetrofit.create(CloudstorageService.class);
                // A response code of 1 counts as success and reloads the current level; any other
                // code shows the server message or a fallback. The loading dialog is closed on
                // every path.
                service.cancelShare(accessToken, shareIds.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String message, int code) {
                                disMissLoading();
                                T.showThort(getContext(), "取消分享失败");
                                L.i("取消分享错误==", message + "\n" + code);
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult baseReponseResult) {
                                shareIds = null;
                                if (baseReponseResult.getCode() == 1) {
                                    disMissLoading();
                                    T.showThort(getContext(), "操作成功");
                                    dismissOpera();
                                    onRefreshData();
                                }else {
                                    disMissLoading();
                                    T.showThort(getContext(),baseReponseResult.getMsg()!=null?baseReponseResult.getMsg():"操作失败");
                                }
                            }
                        });
            }
        }).start();
    }

    //列表请求序号，只处理最新一次请求的结果
    private int loadSeq;

    private void initFirstPage() {
        if (listData == null) {
            listData = new ArrayList<>();
        } else {
            clearDataView();
        }
        //first get folders data
        final int seq = ++loadSeq;
        // seq records this request; a response whose seq no longer equals loadSeq is dropped. For
        // example, if a refresh (seq 4) is still pending when a share is opened (seq 5), the late
        // reply to 4 does not fill the second-level list.
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit mRetrofit) {
                CloudstorageService instance = mRetrofit.create(CloudstorageService.class);
                // Level 1 with an empty filter string returns the share entries themselves.
                instance.getFirstData(accessToken, 1, "")
                        .map(new ApiFunction<List<ShareFirstListBean.ResultEntity>>())
                        .subscribeOn(Schedulers.io())     //在子线程中运行
                        .observeOn(AndroidSchedulers.mainThread())//在主线程中执行
                        .subscribe(new ApiSubscriber<List<ShareFirstListBean.ResultEntity>>() {
                            @Override
                            protected void onError(String message, int code) {
                                if (seq != loadSeq) {
                                    return;
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                // A failed request shows the empty view with a server-error text
                                // in place of the initial "no share yet" text.
                                noData.setVisibility(View.VISIBLE);
                                ivNodata.setVisibility(View.VISIBLE);
                                tvShowState.setText("服务器异常");
                                L.i("获取第一层分享失败===", message + "\n" + code);
                            }

                            @Override
                            protected void onSuceess(List<ShareFirstListBean.ResultEntity> mainFolderOrFilesBeen) {
                                if (seq != loadSeq) {
                                    return;
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                // A null list only stops the refresh spinner; the list that was
                                // cleared stays empty and the empty view is not shown.
                                if (mainFolderOrFilesBeen != null) {
                                    manageFirstView(mainFolderOrFilesBeen);
                                    L.i("分享第一层数据==", mainFolderOrFilesBeen.toString());

                                    if (listener != null) {
                                        listener.setPageTitle(title, 2);
                                    }
                                }
                            }
                        });
            }
        }).start();
    }

    //清除数据视图
    private void clearDataView() {
        if (listData != null && fileAdapter != null) {
            listData.clear();
            fileAdapter.notifyDataSetChanged();
        }
    }

    private void manageFirstView(List<ShareFirstListBean.ResultEntity> firstList) {
        // Share rows show the right-hand control and the share details that deeper levels hide.
        fileAdapter.setShowRightAll(true);
        fileAdapter.setShowShareInfo(true);
        fileAdapter.notifyDataSetChanged();
        if (firstList != null && firstList.size() != 0) {
            noData.setVisibility(View.GONE);
            for (ShareFirstListBean.ResultEntity folder : firstList) {
                MainFolderOrFilesBean bean = new MainFolderOrFilesBean(true);
                bean.setId(folder.getId());
                bean.setName(folder.getName() == null ? "" : folder.getName());
                bean.setCreatedTime(folder.getCreatedTime());
                // Share entries carry no update time, so the created time fills both fields.
                bean.setUpdateTime(folder.getCreatedTime());
                bean.setCompanyId(folder.getCompanyId());
                bean.setDiskId(folder.getDiskId());
                bean.setDowCount(folder.getDowCount());
                bean.setSaveCount(folder.getSaveCount());
                bean.setViewCount(folder.getViewCount());
                // The share password becomes the row's share code, which later decides whether
                // copying a link first shows the code popup.
                bean.setShareCode(folder.getSharePws());


                // Rows whose id is still in currentList come back selected, so the selection
                // survives a reload.
                for (MainFolderOrFilesBean filesBean : currentList) {
                    int id = filesBean.getId();
                    if (id == folder.getId()) {
                        bean.setSelected(true);
                    }
                }

                listData.add(bean);
                fileAdapter.notifyDataSetChanged();
            }
        } else {
            noData.setVisibility(View.VISIBLE);
            ivNodata.setVisibility(View.VISIBLE);
            fileAdapter.notifyDataSetChanged();
        }
    }

    private void initSecondPage() {
        // Unlike the first level, deeper levels show a loading dialog, which both callbacks close.
        showLoading("正在加载中...");
        if (listData == null) {
            listData = new ArrayList<>();
        } else {
            clearDataView();
        }

        //get next data
        final int seq = ++loadSeq;
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit mRetrofit) {
                CloudstorageService instance = mRetrofit.create(CloudstorageService.class);
                // The second level is requested by the id of the opened share, not by a folder id.
                instance.getSecondData(accessToken, 2, shareId)
                        .map(new ApiFunction<MyDiskListBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())     //在子线程中运行
                        .observeOn(AndroidSchedulers.mainThread())//在主线程中执行
                        .subscribe(new ApiSubscriber<MyDiskListBean.ResultEntity>() {
                            @Override
                            protected void onError(String message, int code) {
                                if (seq != loadSeq) {
                                    return;
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                disMissLoading();
                                fileAdapter.notifyDataSetChanged();
                                noData.setVisibility(View.VISIBLE);
                                ivNodata.setVisibility(View.VISIBLE);
                                tvShowState.setText("服务器异常");
                            }

                            @Override
                            protected void onSuceess(MyDiskListBean.ResultEntity resultEntity) {
                                if (seq != loadSeq) {
                                    return;
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                disMissLoading();

                                if (resultEntity != null) {
                                    L.i("获取第二层数据==", resultEntity.toString());

                                    manageOtherView(resultEntity);

                                    if (listener != null) {
                                        listener.setPageTitle(title, 2);
                                    }
                                }
                            }
                        });
            }
        }).start();
    }

    private void initThreePage() {
        showLoading("正在加载中...");
        if (listData == null) {
            listData = new ArrayList<>();
        } else {
            clearDataView();
        }

        //get next data
        final int seq = ++loadSeq;
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit mRetrofit) {
                CloudstorageService instance = mRetrofit.create(CloudstorageService.class);
                // Deeper levels are requested by the disk and folder of the last opened folder.
                // Unlike the first two levels, this success path does not set the page title;
                // onRefreshData has already set it.
                instance.getThreeData(accessToken,diskId, 2, folderId)
                        .map(new ApiFunction<MyDiskListBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())     //在子线程中运行
                        .observeOn(AndroidSchedulers.mainThread())//在主线程中执行
                        .subscribe(new ApiSubscriber<MyDiskListBean.ResultEntity>() {
                            @Override
                            protected void onError(String message, int code) {
                                if (seq != loadSeq) {
                                    return;
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                disMissLoading();
                                fileAdapter.notifyDataSetChanged();
                                noData.setVisibility(View.VISIBLE);
                                ivNodata.setVisibility(View.VISIBLE);
                                tvShowState.setText("服务器异常");
                            }

                            @Override
                            protected void onSuceess(MyDiskListBean.ResultEntity resultEntity) {
                                if (seq != loadSeq) {
                                    return;
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                disMissLoading();

                                if (resultEntity != null) {
                                    L.i("获取分享第三层==", resultEntity.toString());
                                    manageOtherView(resultEntity);
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Converts a folder-and-file result into rows for levels 2 and deeper: all folders first, then
     * all files. A missing update time falls back to the created time, and a missing name becomes
     * an empty string. Rows get no share code, so the adapter hides share details and the
     * right-hand control.
     */
    private void manageOtherView(MyDiskListBean.ResultEntity resultEntity) {
        L.i("分享页面数据列表==",resultEntity.toString());
        //更改适配器
        fileAdapter.setShowRightAll(false);
        fileAdapter.setShowShareInfo(false);
        fileAdapter.notifyDataSetChanged();

        List<MyDiskListBean.ResultEntity.FolderInfoBean> listFolder = resultEntity.getListFolder();
        List<MyDiskListBean.ResultEntity.FileInfoBean> listFile = resultEntity.getListFile();

        // The empty view is shown only when both lists are null or empty; one non-empty list is
        // enough to fill the page.
        if ((listFolder == null || listFolder.size() == 0) && (listFile == null || listFile.size() == 0)) {
            noData.setVisibility(View.VISIBLE);
            ivNodata.setVisibility(View.VISIBLE);
            fileAdapter.notifyDataSetChanged();
        } else {
            noData.setVisibility(View.GONE);

            synchronized (listData) {
                if (listFolder != null) {
                    for (MyDiskListBean.ResultEntity.FolderInfoBean folder : listFolder) {
                        MainFolderOrFilesBean bean = new MainFolderOrFilesBean(true);
                        bean.setId(folder.getId());
                        bean.setName(folder.getName() == null ? "" : folder.getName());
                        bean.setCreatedTime(folder.getCreatedTime());
                        bean.setUpdateTime(folder.getUpdateTime() == null ? folder.getCreatedTime() : folder.getUpdateTime());
                        bean.setCompanyId(folder.getCompanyId());
                        bean.setDiskId(folder.getDiskId());
                        bean.setDiskName(folder.getDiskName());
                        bean.setParentId(folder.getParentId());
                        bean.setSharingType(folder.getSharingType());
                        bean.setShareType(folder.getShareType());
                        bean.setDeleteType(folder.getDeleteType());
                        bean.setCreatedUser(folder.getCreatedUser());
                        bean.setFileId(folder.getFileId());

                        //设置文件夹选择状态
                        for (MainFolderOrFilesBean filesBean : currentList) {
                            int id = filesBean.getId();
                            if (id == folder.getId()) {
                                bean.setSelected(true);
                            }
                        }

                        listData.add(bean);
                        fileAdapter.notifyDataSetChanged();
                    }
                }

                if (listFile != null) {
                    for (MyDiskListBean.ResultEntity.FileInfoBean file : listFile) {
                        // File rows are built with the folder flag false, so the item tap opens
                        // them by path, and cancelShareHttp leaves them out of the id list.
                        MainFolderOrFilesBean bean = new MainFolderOrFilesBean(false);
                        bean.setId(file.getId());
                        bean.setCompanyId(file.getCompanyId());
                        bean.setDiskId(file.getDiskId());
                        bean.setDiskName(file.getDiskName());
                        bean.setParentId(file.getParentId());
                        bean.setName(file.getName() == null ? "" : file.getName());
                        bean.setCreatedTime(file.getCreatedTime());
                        bean.setUpdateTime(file.getUpdateTime() == null ? file.getCreatedTime() : file.getUpdateTime());
                        bean.setFileSize(file.getFileSize());
                        bean.setFilePath(file.getFilePath());
                        bean.setShareType(file.getShareType());
                        bean.setDeleteType(file.getDeleteType());
                        bean.setCreatedUser(file.getCreatedUser());

                        //设置文件选择状态
                        for (MainFolderOrFilesBean filesBean : currentList) {
                            int id = filesBean.getId();
                            if (id == file.getId()) {
                                bean.setSelected(true);
                            }
                        }

                        listData.add(bean);
                        fileAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
