/*
 * Shows the cloud-storage recycle bin as a list: it loads deleted folders and files from the
 * server, lets the user pick entries, and restores them, deletes them for good, or empties the
 * whole bin. initPage empties listData and requests the bin's contents, and manageView turns each
 * folder entry and then each file entry into a MainFolderOrFilesBean appended to listData, the
 * list the adapter draws. Selection lives in three places that must stay in step: currentList
 * holds the chosen beans, each bean carries its own selected flag, and isShowSelectd says whether
 * taps select or open the restore dialog. The host MainPageListener receives the title,
 * right-button visibility, selection count and all-selected state, and supplies the bottom action
 * buttons. restore and deleteFolderOrFile send comma-joined ids built from currentList, and on
 * success remove those beans from listData.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.R;
import bjhj.com.cn.fra_work_cloudstorage.activity.CloudstorageService;
import bjhj.com.cn.fra_work_cloudstorage.activity.adapter.CloudMainFileListAdapter;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.FolderBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.MainFolderOrFilesBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.hui.ListBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.FragmentMethods;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.MainPageListener;

import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.interfaces.CallBackSelectListener;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;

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

/**
 * ================================================
 * 回收站
 * ================================================
 */
public class HuiShouZhanFragment extends BaseFragment implements FragmentMethods, CallBackSelectListener {

    /**
     * Bottom action labels; onClick treats a button tag of 0 as restore and 1 as delete, matching
     * this order.
     */
    String[] bottomNames = new String[]{"还原", "删除"};
    /**
     * Icons are paired with bottomNames by index, so both arrays must keep the same length and
     * order.
     */
    int[] bottomIcons = new int[]{R.drawable.selector_cloud_bottom_restore, R.drawable.selector_cloud_delete};
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;
    private LinearLayout noData;
    private View noDataView;
    private TextView tvShowState;
    /**
     * Reset to the recycle-bin string resource by initData and onKeyDownBack, and pushed to the
     * host with setPageTitle.
     */
    private String title = "";//标题
    private int folderId = 0; //文件夹目录  一级为0  二级为接口返回的
    /**
     * Breadcrumb stack; initData seeds it with a single root entry of id 0, and onKeyDownBack pops
     * it while it holds more than one entry and finishes the host once only the root is left.
     */
    private List<FolderBean> currentFolder;
    /**
     * Set true only by showOperate and false only by clearSelectorState; it decides whether
     * tapping a row opens the restore dialog or toggles that row's selection.
     */
    private boolean isShowSelectd;//是否处于选择状态
    private CloudMainFileListAdapter fileAdapter;
    /**
     * listData is the same list instance handed to the adapter, so it is changed in place and
     * never reassigned. currentList holds the selected beans, which are the same objects as in
     * listData, so listData.remove(bean) drops exactly the chosen rows.
     */
    private List<MainFolderOrFilesBean> listData, currentList;
    private MainPageListener listener;
    /**
     * True while the bin has entries; onRefreshData passes it to the host's setRightButtonChange.
     */
    private boolean isShowRight;//是的显示弹出的右上角
    /**
     * Rebuilt by restore and deleteFolderOrFile so the anonymous request callback can read them,
     * and set to null once the server answers with a result.
     */
    private StringBuffer fileIdStr, folderIdStr,fileNamesStr,folderNamesStr;
    /**
     * List header view, inflated lazily by initFirstView and discarded by deleteTopView.
     */
    private View firstButtonView;
    //底部按钮
    private List<LinearLayout> bottomButtons;

    /**
     * Fragment with an empty argument Bundle; all state comes from initData and the server.
     */
    public static HuiShouZhanFragment newInstance() {
        HuiShouZhanFragment fragment = new HuiShouZhanFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_cloud_huishouzhan;
    }

    @Override
    protected void initView(View mContentView) {
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_layout_cloud_fen);
        listview = (ListView) findView(R.id.lv_view_cloud_fen);
        noData = (LinearLayout) findView(R.id.rl_nodata);
        noDataView = findView(R.id.no_data);
        tvShowState = (TextView) findView(R.id.tv_show_state);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);


        currentList = new ArrayList<>();
        listData = new ArrayList<>();
        // The adapter is built on listData itself, so every later change to listData only needs
        // notifyDataSetChanged.
        fileAdapter = new CloudMainFileListAdapter(esContext, listData);
        fileAdapter.setShowCreater(false);
        // Per-item select controls in the adapter call back into callBackListener.
        fileAdapter.setSelectListener(this);
        // Tapping an item's right-side control enters selection mode with only that item chosen,
        // fetches the bottom buttons and reports the count and, when it covers the whole list, the
        // all-selected state.
        fileAdapter.setRightPointListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tag is an index into listData directly, with no header offset, unlike the
                // position onItemClick receives.
                int position = (int) view.getTag();
                MainFolderOrFilesBean bean = listData.get(position);
                fileAdapter.setShowSelectState(true);
                // Old flags are cleared before currentList is emptied; otherwise previously chosen
                // beans would keep their checked look.
                for (MainFolderOrFilesBean old : currentList) {
                    old.setSelected(false);
                }
                currentList.clear();
                currentList.add(bean);//只添加点击的
                bean.setSelected(true);
                fileAdapter.notifyDataSetChanged();
                showOperate();
                refreshSelectedNum();
                // Bottom buttons are fetched again on each entry to selection mode, and addClick
                // routes their clicks to onClick; this needs the listener to be set first because
                // there is no null check here.
                initBottomListener();
                // For example, with a single row in listData both sizes are 1, so the host is told
                // everything is selected.
                setAllSelectState();
            }
        });
        listview.setAdapter(fileAdapter);

        initListener();

    }


    @Override
    protected void initData() {
        // The existing list is reused, so repeated initData calls start from a clean stack of
        // exactly one root entry.
        if (currentFolder == null){
            currentFolder = new ArrayList<>();
        }else {
            currentFolder.clear();
        }
        title = getContext().getResources().getString(R.string.title_huishouzhan);
        folderId = 0;
        FolderBean folderBean = new FolderBean(0, getContext().getResources().getString(R.string.title_huishouzhan));
        currentFolder.add(folderBean);
        initPage();
    }

    private void initListener() {
        // Pull-to-refresh reloads the page; the spinner is stopped in initPage's callbacks with
        // setRefreshing(false).
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initPage();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header view added by initFirstView, so i > 0 skips it and i -
                // 1 maps into listData; tapping the second row gives i = 2 and listData.get(1).
                if (i > 0) {
                    //添加头部、所以点击位置-1
                    MainFolderOrFilesBean bean = listData.get(i - 1);
                    // Outside selection mode the tapped bean becomes the only entry of
                    // currentList, so confirming the dialog restores exactly that item.
                    if (!isShowSelectd) {
                        currentList.clear();
                        currentList.add(bean);
                        //不是选择状态进入，一律弹窗提示
                        if (bean.isFolder()) {//文件夹
                            showDialogRestore();
                        } else {
                            showDialogRestore();
                        }
                    } else {
                        L.i("执行回收站点击提条目==");
                        // In selection mode the tap toggles the row, passing the bean's current
                        // flag so buttonSelect knows which way to switch.
                        buttonSelect(i-1,bean.isSelected());
                    }
                }
            }
        });
    }


    /**
     * Items cannot be opened from the bin, so the dialog only offers to restore them; confirming
     * calls restore, which works on whatever currentList holds.
     */
    private void showDialogRestore(){
        ESAlertDialog dialog = new ESAlertDialog(getContext(), "提示", "回收站内无法打开该类型文件，请还原后重试", "还原", true, new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirm, Bundle bundle) {
                if (confirm){
                    restore();
                }
            }
        });
        dialog.show();
    }

    /**
     * The header is added only when none is present, so repeated loads never stack headers; an
     * already inflated view is reused.
     */
    private void initFirstView() {
        if (listview.getHeaderViewsCount() == 0) {
            if (firstButtonView == null) {
                firstButtonView = View.inflate(esContext, R.layout.layout_huishou_top, null);
            }
            listview.addHeaderView(firstButtonView);
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clearing firstButtonView makes the next initFirstView inflate a fresh header.
     */
    private void deleteTopView() {
        if (listview.getHeaderViewsCount() == 1) {
            listview.removeHeaderView(firstButtonView);
            firstButtonView = null;
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * position indexes listData directly; buttonSelect treats isSelect true as an item to
     * deselect.
     */
    @Override
    public void callBackListener(int position, boolean isSelect, View clickView) {
        //回收占全是点击直接操作
        buttonSelect(position,isSelect);
    }

    /**
     * Finds which bottom button was clicked and dispatches on its tag; clicks on any other view do
     * nothing here.
     */
    @Override
    protected void onClick(View v, int resId) {
        if (bottomButtons != null) {
            for (View button : bottomButtons) {
                if (v.equals(button)) {
                    int position = (int) button.getTag();
                    switch (position) {
                        case 0://还原
                            restore();
                            break;
                        case 1://删除
                            delete();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Permanent deletion goes through a confirmation dialog first; only a confirmed result sends
     * the request.
     */
    private void delete() {
        new ESAlertDialog(getContext(), "删除确认提示", "删除后将无法恢复，是否继续删除？", "", "确认删除", new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean ifConfirm, Bundle bundle) {
                if (ifConfirm) {
                    deleteFolderOrFile();
                }
            }
        }).show();
    }

    /**
     * Toggles one row. Deselecting clears the flag, removes the bean from currentList by id and
     * type, updates the count, reports not-all-selected, and leaves selection via dismissOpera
     * when nothing is left. Selecting adds the bean, updates the count, sets the flag and reports
     * all-selected once every row is chosen.
     */
    private void buttonSelect(int i, boolean isSelect) {
        MainFolderOrFilesBean bean = listData.get(i);
        if (bean != null) {
            if (isSelect) {
                bean.setSelected(false);
                deleteData(bean.getId(), bean.isFolder());
                refreshSelectedNum();
                // 0 tells the host the list is no longer fully selected; setAllSelectState sends 1
                // for the opposite case.
                setIsAllSelectState(0);
                if (currentList.size() == 0) {
                    dismissOpera();//清空后消除编辑状态
                }
            } else {
                currentList.add(bean);
                refreshSelectedNum();
                bean.setSelected(true);
                setAllSelectState();
            }
            fileAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Sends 1 only when the counts match; e.g. 3 rows with 3 chosen sends 1, while 2 of 3 sends
     * nothing. This depends on currentList holding no duplicates.
     */
    private void setAllSelectState() {
        if (listData.size() == currentList.size()) {
            setIsAllSelectState(1);
        }
    }

    /**
     * A match needs both the same id and the same folder flag, so a folder and a file that share
     * an id number are told apart. Removing through the iterator avoids a
     * ConcurrentModificationException, and every matching entry is dropped, not just the first.
     */
    private void deleteData(int id, boolean isFolder) {
        Iterator<MainFolderOrFilesBean> ite = currentList.iterator();
        while (ite.hasNext()) {
            MainFolderOrFilesBean next = ite.next();
            boolean folder = next.isFolder();
            int nextId = next.getId();
            if (folder == isFolder && id == nextId) {
                ite.remove();
            }
        }
    }

    @Override
    public void setMainPageListener(MainPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRefreshData() {

    }

    /**
     * Asks the host for buttons built from bottomNames and bottomIcons and registers each one for
     * clicks.
     */
    private void initBottomListener() {
        bottomButtons = listener.getBottomButtons(bottomNames, bottomIcons);
        for (View button : bottomButtons) {
            addClick(button);
        }
    }

    /**
     * Selecting all adds only beans not already flagged, which keeps currentList free of
     * duplicates; selecting none goes through dismissOpera.
     */
    @Override
    public void selectAllItem(boolean isAll) {
        if (isAll) {


            for (MainFolderOrFilesBean bean : listData) {
                if (!bean.isSelected()) {
                    currentList.add(bean);
                    bean.setSelected(true);
                    fileAdapter.notifyDataSetChanged();
                }

                // The count is reported after each row, so the last call gives the final total.
                refreshSelectedNum();
            }
        } else {
            dismissOpera();

        }
    }

    /**
     * Resets every bean flag and hides the adapter's select controls along with emptying
     * currentList.
     */
    @Override
    public void cancel() {
        currentList.clear();
        for (MainFolderOrFilesBean bean : listData) {
            if (bean.isSelected()) {
                bean.setSelected(false);
            }
        }
        fileAdapter.setShowSelectState(false);
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Back leaves selection mode first; otherwise it steps up one breadcrumb level or, at the
     * root, asks the host to finish.
     */
    @Override
    public void onKeyDownBack() {
        if (isShowSelectd) {
            dismissOpera();
        } else {
            // With the stack [root, A], A is popped, folderId becomes the root's 0 and the page
            // reloads; with only [root] left, the host finishes.
            if (currentFolder.size() > 1) {
                currentFolder.remove(currentFolder.size() - 1);
                FolderBean folderBean = currentFolder.get(currentFolder.size() - 1);
                folderId = folderBean.getFolderId();
                title = getContext().getResources().getString(R.string.title_huishouzhan);
                onRefreshData();
            } else if (currentFolder.size() == 1) {
                if (listener != null) {
                    listener.finish();
                }
            }
        }
    }

    @Override
    public void onActivityForResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The host gets the title and right-button state before the list is reloaded.
     */
    @Override
    public void onRefreshData() {
        if (listener != null) {
            listener.setPageTitle(title, 3);
            listener.setRightButtonChange(isShowRight);
        }
        initPage();
    }

    /**
     * Public entry point for the host to drop all selection state.
     */
    public void showBottomInfo() {
        clearSelectorState();
    }


    /**
     * 1 means every row is selected, 0 means not; nothing is sent when no listener is set.
     */
    public void setIsAllSelectState(int isAllSelect) {
        if (listener != null) {
            listener.selectItemState(isAllSelect);
        }
    }

    /**
     * Only currentList is emptied here; bean flags and the adapter's select look are reset by
     * clearSelectorState or cancel.
     */
    private void dismissOpera() {
        currentList.clear();//去除选中数据
        if (listener != null) {
            listener.dismissSelector();
        }
    }

    /**
     * Marks selection mode so row taps toggle selection instead of opening the restore dialog.
     */
    private void showOperate() {
        isShowSelectd = true;
        if (listener != null) {
            listener.showSelector();
        }
    }

    public void refreshSelectedNum() {
        if (listener != null) {
            listener.selectedNum(currentList.size());
        }
    }

    /**
     * Full reset: hides the select controls, leaves selection mode, empties currentList and clears
     * every bean flag.
     */
    private void clearSelectorState() {
        fileAdapter.setShowSelectState(false);
        fileAdapter.notifyDataSetChanged();
        isShowSelectd = false;
        currentList.clear();
        for (MainFolderOrFilesBean bean : listData) {
            if (bean.isSelected()) {
                bean.setSelected(false);
            }
        }
    }

    /**
     * Emptying the bin cannot be undone, so it runs only after this dialog is confirmed.
     */
    public void clearAllData() {
        new ESAlertDialog(getContext(), "操作确认提示", "清空后将无法恢复，是否继续清除全部？", true, new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    clearHuishou();
                }
            }
        }).show();
    }


    /**
     * Asks the server to empty the bin; on a code of 1 it clears the selection, empties the list
     * and shows the empty state.
     */
    private void clearHuishou() {

        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(CloudstorageService.class)
                        .clearAllData(accessToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String errorTip, int errorCode) {
                                disMissLoading();
                                L.i("清空错误==", errorTip + "\n" + errorCode);
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                // Only a result code of 1 counts as success; any other code shows
                                // the server's message or a default failure text.
                                if (result.getCode() == 1) {
                                    disMissLoading();
                                    T.showThort(getContext(), "清理成功");
                                    dismissOpera();
                                    clearDataView();
                                    clearAllView();
                                } else {
                                    disMissLoading();
                                    T.showThort(getContext(), result.getMsg() != null ? result.getMsg() : "清理失败");
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Clears in place so the adapter, which holds the same list, redraws empty; initPage calls
     * this before each request.
     */
    private void clearDataView() {
        if (listData != null && fileAdapter != null) {
            listData.clear();
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empty-bin state: removes the header, hides the host's right button, shows the noData layout
     * and hides the error view.
     */
    private void clearAllView() {
        deleteTopView();
        isShowRight = false;
        if (listener != null) {
            listener.setRightButtonChange(false);
        }
        noData.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
    }

    /**
     * Splits currentList into folder ids and file ids, each comma-joined; e.g. folder 7 and files
     * 3 and 9 give folderIdStr "7" and fileIdStr "3,9". A category with no entries is sent as an
     * empty string.
     */
    private void deleteFolderOrFile(){
        showLoading("正在删除...");
        fileIdStr = new StringBuffer();
        folderIdStr = new StringBuffer();
        for (MainFolderOrFilesBean filesBean : currentList) {
            if (filesBean.isFolder()) {
                // The first id goes in bare and each later one with a leading comma, so the string
                // never begins with a comma.
                if (folderIdStr.toString().isEmpty()) {
                    folderIdStr.append(filesBean.getId());
                } else {
                    folderIdStr.append("," + filesBean.getId());
                }
            } else {
                if (fileIdStr.toString().isEmpty()) {
                    fileIdStr.append(filesBean.getId());
                } else {
                    fileIdStr.append("," + filesBean.getId());
                }
            }

        }

        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(CloudstorageService.class)
                        .deleteData(accessToken, fileIdStr.toString(), folderIdStr.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String errorTip, int errorCode) {
                                disMissLoading();
                                L.i("删除错误==", errorTip + "\n" + errorCode);
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                L.i("回收站删除文件==",result.toString());
                                fileIdStr = null;
                                folderIdStr = null;
                                if (result.getCode() == 1) {
                                    disMissLoading();
                                    T.showThort(getContext(), "已删除");
                                    //移除所有选择的
                                    for (MainFolderOrFilesBean bean : currentList) {
                                        listData.remove(bean);
                                        fileAdapter.notifyDataSetChanged();
                                    }
                                    dismissOpera();
                                    // When the last rows are gone, the header and right button are
                                    // removed and the empty state is shown.
                                    if (listData.size() == 0) {
                                        clearAllView();
                                    }
                                } else {
                                    disMissLoading();
                                    T.showThort(getContext(), result.getMsg() != null ? result.getMsg() : "删除失败");
                                }
                            }
                        });
            }
        }).start();
    }

    //列表请求序号，只处理最新一次请求的结果
    private int loadSeq;

    private void initPage() {
        clearDataView();
        // Each load takes a new number, and both callbacks drop results whose number is no longer
        // current. For example, two quick refreshes take 1 and 2; when the first reply arrives
        // loadSeq is 2, so it is ignored and cannot append rows after the second load has cleared
        // the list.
        final int seq = ++loadSeq;
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(CloudstorageService.class)
                        .initHuiShouZhan(accessToken,"" , 2)
                        .map(new ApiFunction<ListBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ListBean.ResultEntity>() {
                            @Override
                            protected void onError(String errorTip, int errorCode) {
                                if (seq != loadSeq) {
                                    return;
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                disMissLoading();
                                // On failure the empty-bin layout is hidden, the error view is
                                // shown, and tvShowState gets the server-error text.
                                noData.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                                tvShowState.setText("服务器异常");
                                L.i("回收站列表失败==", errorTip + "\n" + errorCode);
                            }

                            @Override
                            protected void onSuceess(ListBean.ResultEntity resultEntity) {
                                if (seq != loadSeq) {
                                    return;
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                // A null result leaves the list empty, because it was already
                                // cleared when the load started.
                                if (resultEntity != null) {
                                    manageView(resultEntity);
                                    L.i("回收站列表==", resultEntity.toString());
                                    if (listener != null) {
                                        listener.setPageTitle(title, 3);
                                    }
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Builds the page from one response: with no folders and no files it shows the empty state
     * with the no-files text; otherwise it adds the header and appends every folder and then every
     * file to listData.
     */
    private void manageView(ListBean.ResultEntity resultEntity) {
        List<ListBean.ResultEntity.FileListEntity> listFile = resultEntity.getFileList();
        List<ListBean.ResultEntity.FolderListEntity> listFolder = resultEntity.getFolderList();
        // A null list and an empty list count the same, and only both being empty gives the empty
        // state.
        if ((listFolder == null || listFolder.size() == 0) && (listFile == null || listFile.size() == 0)) {
            noData.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            fileAdapter.notifyDataSetChanged();
            isShowRight = false;
            tvShowState.setText("回收站没有文件");
            if (listener != null) {
                listener.setRightButtonChange(false);
            }
            deleteTopView();
        } else {
            isShowRight = true;
            if (listener != null) {
                listener.setRightButtonChange(true);
            }
            initFirstView();
            noDataView.setVisibility(View.GONE);
            noData.setVisibility(View.GONE);

            // Both loops append to listData while holding its lock; the callbacks already run on
            // the main thread.
            synchronized (listData) {
                // one of the two lists may be null while the other has entries
                if (listFolder != null) {
                    for (ListBean.ResultEntity.FolderListEntity folder : listFolder) {
                        MainFolderOrFilesBean bean = new MainFolderOrFilesBean(true);
                        bean.setId(folder.getId());
                        bean.setName(folder.getName() == null ? "" : folder.getName());
                        bean.setCreatedTime(folder.getCreatedTime());
                        // The update time is filled from the created time.
                        bean.setUpdateTime(folder.getCreatedTime());
                        bean.setCompanyId(folder.getCompanyId());
                        bean.setDiskId(folder.getDiskId());
                        bean.setDiskName(folder.getDiskName());
                        bean.setParentId(folder.getParentId());
                        bean.setSharingType(folder.getSharingType());
                        bean.setShareType(folder.getShareType());
                        bean.setDeleteType(folder.getDeleteType());
                        bean.setCreatedUser(folder.getCreatedUser());
                        //列举数据时判断该条数据是否被选中
                        for (MainFolderOrFilesBean filesBean : currentList) {
                            int id = filesBean.getId();
                            if (filesBean.isFolder() && id == folder.getId()) {
                                bean.setSelected(true);
                            }
                        }

                        listData.add(bean);
                        fileAdapter.notifyDataSetChanged();
                    }
                }

                if (listFile != null) {
                    for (ListBean.ResultEntity.FileListEntity file : listFile) {
                        // false marks this bean as a file, so isFolder() keeps it apart from
                        // folders in the id and name strings.
                        MainFolderOrFilesBean bean = new MainFolderOrFilesBean(false);
                        bean.setId(file.getId());
                        bean.setCompanyId(file.getCompanyId());
                        bean.setDiskId(file.getDiskId());
                        bean.setDiskName(file.getDiskName());
                        bean.setParentId(file.getParentId());
                        bean.setName(file.getName() == null ? "" : file.getName());
                        bean.setCreatedTime(file.getCreatedTime());
                        bean.setUpdateTime(file.getCreatedTime());
                        bean.setFileSize(file.getFileSize());
                        bean.setFilePath(file.getFilePath());
                        bean.setShareType(file.getShareType());
                        bean.setDeleteType(file.getDeleteType());
                        bean.setCreatedUser(file.getCreatedUser());

                        for (MainFolderOrFilesBean filesBean : currentList) {
                            int id = filesBean.getId();
                            if (!filesBean.isFolder() && id == file.getId()) {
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

    /**
     * Works like deleteFolderOrFile but also sends names in the same order as the ids; e.g. files
     * 3 "a.txt" and 9 "b.doc" give fileIdStr "3,9" and fileNamesStr "a.txt,b.doc".
     */
    private void restore() {
        showLoading("正在还原...");
        fileIdStr = new StringBuffer();
        folderIdStr = new StringBuffer();
        fileNamesStr = new StringBuffer();
        folderNamesStr = new StringBuffer();
        for (MainFolderOrFilesBean filesBean : currentList) {
            if (filesBean.isFolder()) {
                if (folderIdStr.toString().isEmpty()) {
                    folderIdStr.append(filesBean.getId());
                    folderNamesStr.append(filesBean.getName());
                } else {
                    folderIdStr.append("," + filesBean.getId());
                    folderNamesStr.append("," + filesBean.getName());
                }
            } else {
                if (fileIdStr.toString().isEmpty()) {
                    fileIdStr.append(filesBean.getId());
                    fileNamesStr.append(filesBean.getName());
                } else {
                    fileIdStr.append("," + filesBean.getId());
                    fileNamesStr.append("," + filesBean.getName());
                }
            }
        }
        L.i("还原请求参数==", fileIdStr.toString() + "\n" + folderIdStr.toString()+"\n"+fileNamesStr.toString()+"\n"+folderNamesStr.toString());
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(CloudstorageService.class)
                        .restore(accessToken, fileIdStr.toString(), fileNamesStr.toString(),
                                folderIdStr.toString(), folderNamesStr.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String errorTip, int errorCode) {
                                disMissLoading();
                                L.i("还原错误==", errorTip + "\n" + errorCode);
                                // A failed request also ends selection, so the user starts picking
                                // again from an empty selection.
                                dismissOpera();
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                fileIdStr = null;
                                folderIdStr = null;
                                fileNamesStr = null;
                                folderNamesStr = null;
                                L.i("还原操作==", result.toString());
                                if (result.getCode() == 1) {
                                    disMissLoading();
                                    T.showThort(getContext(), "还原成功");
                                    //移除所有选择的
                                    for (MainFolderOrFilesBean bean : currentList) {
                                        listData.remove(bean);
                                        fileAdapter.notifyDataSetChanged();
                                    }
                                    currentList.clear();
                                    dismissOpera();
                                    if (listData.size() == 0) {
                                        clearAllView();
                                    }

                                    //刷新主页
                                    if (listener != null){
                                        // After a restore the host is asked to refresh another
                                        // page, which may now show the restored items.
                                        listener.refreshOtherPage(0);
                                    }

                                } else {
                                    // A rejected restore ends selection as well, then shows the
                                    // server's message or a default failure text.
                                    dismissOpera();
                                    disMissLoading();
                                    T.showThort(getContext(), result.getMsg() != null ? result.getMsg() : "还原失败");
                                }
                            }
                        });
            }
        }).start();
    }
}
