/*
 * Shows the user's cloud-disk listing and runs the actions a user can take on it: browsing
 * folders, searching by keyword, selecting items and sending delete, move, share, rename,
 * new-folder, upload and download requests. Folder browsing keeps a breadcrumb stack in
 * currentFolder, and folderId names the folder on screen. The selected items live in currentList,
 * and that list decides which bottom buttons the host supplies through MainPageListener and which
 * popup options are enabled. Every list load goes through initMyDisk. It empties the adapter's
 * list, stores the chosen sort order in preferences and drops any response that is older than the
 * latest request. Uploads and downloads are written as LitePal rows, and then the host is told to
 * switch to its transfer page.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.R;
import bjhj.com.cn.fra_work_cloudstorage.activity.CloudstorageService;
import bjhj.com.cn.fra_work_cloudstorage.activity.activity.yun.MoveFolderOrFilesActivity;
import bjhj.com.cn.fra_work_cloudstorage.activity.activity.yun.NewShareActivity;
import bjhj.com.cn.fra_work_cloudstorage.activity.adapter.CloudMainFileListAdapter;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.FolderBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.MainFolderOrFilesBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.StorageUseInfoBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.yun.AddShareBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.yun.MyDiskListBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.FragmentMethods;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.MainPageListener;
import bjhj.com.cn.fra_work_cloudstorage.activity.utils.RandomShareCodeUtil;
import bjhj.com.cn.fra_work_cloudstorage.activity.utils.RenameUtil;

import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.interfaces.CallBackSelectListener;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.AnimationUtils;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.FileSizeUtil;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.MD5Utils;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.localmedia.SelecteDetailFilesActivity;
import cn.com.talrenor.lib_utils.weight.localmedia.SelecteDetailMediaActivity;
import cn.com.talrenor.lib_utils.weight.webview.ESWebViewActivity;

import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.litepal.CloudDownInfo;
import com.hyphenate.easeui.litepal.CloudPushInfo;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.helper.StringUtil;
import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

/**
 * 我的云盘
 */
public class YunPanFragment extends BaseFragment implements FragmentMethods, CallBackSelectListener {

    private static final String TAG = "YunPanFragment";
    /**
     * Labels for the full bottom-button set. The cases 0 to 4 in canMoveListener run download,
     * delete, move, share and more, which is the same order as these labels and the icons below.
     */
    String[] namsss = {"下载", "删除", "移动", "分享", "更多"};
    int[] iconssss = {R.drawable.selector_cloud_down, R.drawable.selector_cloud_delete, R.drawable.selector_cloud_move, R.drawable.selector_cloud_share, R.drawable.selector_cloud_more};
    /**
     * Reduced button set used by noMoveButton when a search selection mixes kinds; noMoveListener
     * reads tag 0 as delete and tag 1 as more, matching this order.
     */
    String[] namsssNoMove = {"删除", "更多"};
    int[] iconssssNoMove = {R.drawable.selector_cloud_delete, R.drawable.selector_cloud_more};

    private EditText query;
    private ImageButton btClear;
    private RelativeLayout rlParents;
    private ListView listview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvCloudSizeInfo;
    private ProgressBar progressBar;
    private TextView tvCancel;

    private View rlSearchLayout;
    private View rlAddFile;
    private View rlPaixu;
    private View rlSearch;
    private View firstButtonView;

    /**
     * True while the search box is shown. In that mode the header row is removed, so list
     * positions index listData directly, and noMoveButton may choose the reduced button set.
     */
    private boolean isshowSearch;
    private boolean isShareFolder;
    private CloudMainFileListAdapter fileAdapter;

    //是否显示选项
    private boolean isShowSelectd;
    //是否是点击搜索结果中的文件夹的显示
    private boolean isOnSearchResult;

    private View noData;
    private ImageView ivNodata;
    private TextView tvShowState;

    /**
     * Rows backing the adapter, which receives this same list. Each load clears and refills it in
     * place, and notifyDataSetChanged then shows the changes.
     */
    private List<MainFolderOrFilesBean> listData;
    //当前选中的文件以及一些布局的容器
    private List<MainFolderOrFilesBean> currentList;
    /**
     * Breadcrumb of opened folders. Index 0 is the root entry with folder id 0, and the last entry
     * is the folder being shown; initList and onKeyDownBack read the top to decide what to load.
     */
    private List<FolderBean> currentFolder;
    //底部显示文件大小的父控件
    private RelativeLayout rlShowSize;
    /**
     * Id of the folder currently listed, with 0 meaning the root. Loads, uploads, new-folder and
     * rename requests use it as the parent id, and the share options in onClick act only when it
     * is 0.
     */
    private int folderId;
    /**
     * Media kind reported by the upload picker's result; saveDataToLitte stores it on each upload
     * row.
     */
    private int mediaType;
    /**
     * Keyword typed into the search box, set to null when the box becomes empty so that searches
     * and reloads see no keyword.
     */
    private String currentKeyWord;
    private String title = "";
    private String nodataTxt = "您的云盘还没有文件，快去上传吧！";
    //排序的popupwindow
    private ESPopUpWindowBuilder popDescBuilder;
    //上传的popupwindow
    private ESPopUpWindowBuilder popPushFileBuilder;
    //是否能够操作
    private boolean isCanOpera = true;
    //分享是否显示提取码
    private boolean isNeedCode;
    private TextView tvCode;
    private ImageView ivButtonRight;
    private ESPopUpWindowBuilder copyShareUrlBuilder;
    /**
     * Random code from RandomShareCodeUtil, shown in the share sheet and sent with the share
     * request only while isNeedCode is true.
     */
    private String shareCode;
    /**
     * Comma-separated id lists built just before a delete, share or cancel-share request and set
     * to null when that request answers, so they only hold data while a request is in flight.
     */
    private StringBuffer folderSb;
    private StringBuffer fileSb;
    //分享的名字，取第一个文件或者文件夹的名称
    private StringBuffer nameSb;
    private TextView tvCopy;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_cloud_yunpan;
    }

    /**
     * Creates the fragment with an empty arguments bundle; no state is passed in through
     * arguments.
     */
    public static YunPanFragment newInstance() {
        Bundle args = new Bundle();
        YunPanFragment fragment = new YunPanFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Looks up the views, adds the header row and only then attaches the adapter, so the header
     * sits above the file rows. The three lists are created before the adapter because the adapter
     * is handed listData itself.
     */
    @Override
    protected void initView(View mContentView) {
        // The page title starts as the root disk name; opening or leaving folders replaces it with
        // the folder name.
        title = getContext().getResources().getString(R.string.title_yunpan);
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_layout_cloud_yun);
        listview = (ListView) findView(R.id.lv_view_cloud_yun);

        query = (EditText) findView(R.id.query);
        btClear = (ImageButton) findView(R.id.search_clear);
        tvCancel = (TextView) findView(R.id.tv_cancel);
        rlSearchLayout = findView(R.id.rl_search);
        progressBar = (ProgressBar) findView(R.id.pb_cloud_size);
        tvCloudSizeInfo = (TextView) findView(R.id.tv_cloud_info);
        rlParents = (RelativeLayout) findView(R.id.rl_parents_cloud);
        rlShowSize = (RelativeLayout) findView(R.id.rl_show_size);
        noData = findView(R.id.no_data);
        ivNodata = (ImageView) findView(R.id.iv_image);
        ivNodata.setImageResource(R.mipmap.iv_nodata_yun);
        tvShowState = (TextView) findView(R.id.tv_show_state);
        tvShowState.setText(nodataTxt);

        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);

        // The header must be added once listview is known; every non-search row position is
        // shifted by one because of it.
        initFirstView();


        currentList = new ArrayList<>();
        currentFolder = new ArrayList<>();
        listData = new ArrayList<>();

        fileAdapter = new CloudMainFileListAdapter(esContext, listData);
        fileAdapter.setShowCreater(false);
        fileAdapter.setSelectListener(this);

        // Row menu tap: starts selection mode with that row checked. The "select all" state is
        // cleared first, then the row is added to currentList, the adapter redraws and the host is
        // told to show the selector and the new count.
        fileAdapter.setRightPointListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消全选
                setIsAllSelectState(2);
                // The adapter stores the row's listData index as the view tag, so no header offset
                // is subtracted here.
                int position = (int) view.getTag();
                MainFolderOrFilesBean bean = listData.get(position);
                fileAdapter.setShowSelectState(true);
                currentList.add(bean);
                bean.setSelected(true);
                fileAdapter.notifyDataSetChanged();
                //是否要显示多选的列表
                showOperate();
                refreshSelectedNum();
                // If this row was the only one in the list, the count now equals listData's size
                // and the "select all" state is set back on.
                setAllSelectState();
            }
        });
        listview.setAdapter(fileAdapter);

        initListener();
    }

    /**
     * Checkbox callback from the adapter. isSelected is the row's state before the tap, and
     * buttonSelect flips it.
     */
    @Override
    public void callBackListener(int position, boolean isSelected, View view) {
        ImageView view1 = (ImageView) view;
        buttonSelect(position, isSelected);
    }

    //点击单选框时切换选中状态
    private void buttonSelect(int position, boolean isSelected) {

        MainFolderOrFilesBean bean = listData.get(position);
        if (bean != null) {
            if (isSelected) {
                bean.setSelected(false);
                // Removal matches on id and kind together, so a folder and a file that share a
                // numeric id are treated as different items.
                deleteData(bean.getId(), bean.isFolder());
                refreshSelectedNum();
                // Any deselect means not every row is checked, so the "select all" state is turned
                // off.
                setIsAllSelectState(0);
                noMoveButton();
                if (currentList.size() == 0) {
                    dismissOpera();
                }
            } else {
                currentList.add(bean);
                refreshSelectedNum();
                bean.setSelected(true);
                setAllSelectState();
                noMoveButton();
            }
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes every entry in currentList whose id and kind both match. The iterator's remove is
     * used so the list can be changed during the loop without a ConcurrentModificationException.
     */
    private void deleteData(int id, boolean isFolder) {
        for (Iterator<MainFolderOrFilesBean> ite = currentList.iterator(); ite.hasNext(); ) {
            MainFolderOrFilesBean next = ite.next();
            boolean folder = next.isFolder();
            int id1 = next.getId();
            if (folder == isFolder && id == id1) {
                ite.remove();
            }
        }
    }

    /**
     * Compares counts only. With 5 rows and 5 selected it reports state 1; with 4 of 5 it does
     * nothing, because turning the state off is left to the callers.
     */
    private void setAllSelectState() {
        //设置全选状态的状态
        if (listData.size() == currentList.size()) {
            setIsAllSelectState(1);
        }
    }


    //通过选中的文件计算是否显示底部按钮
    private void noMoveButton() {
        int numFolders = 0;
        int numFiles = 0;
        for (MainFolderOrFilesBean filesBean : currentList) {
            if (filesBean.isFolder()) {
                numFolders++;
            } else {
                numFiles++;
            }
        }
        if (isshowSearch) {
            if (numFolders == 1 && numFiles == 0 || (numFiles > 0 && numFolders == 0)) {
                isCanOpera = true;
                bottomButtons = listener.getBottomButtons(namsss, iconssss);
                for (View button : bottomButtons) {
                    addClick(button);
                }
            } else {
                isCanOpera = false;
                //刷新底部的标题
                bottomButtons = listener.getBottomButtons(namsssNoMove, iconssssNoMove);
                for (View button : bottomButtons) {
                    addClick(button);
                }
            }
        } else {
            isCanOpera = true;
            bottomButtons = listener.getBottomButtons(namsss, iconssss);
            for (View button : bottomButtons) {
                addClick(button);
            }
        }
    }

    //刷新已选择数目
    public void refreshSelectedNum() {
        if (listener != null) {
            listener.selectedNum(currentList.size());
        }
    }

    /**
     * 设置是否选中
     *
     * @param state 是选中还是取消选中
     */
    public void setIsAllSelectState(int state) {
        if (listener != null) {
            listener.selectItemState(state);
        }
    }



    /**
     * Builds the header row with the add-folder, sort and search entries and adds it to the list.
     * An existing header view is reused, but showSearchLayout sets the field to null, so leaving
     * search inflates a fresh one.
     */
    private void initFirstView() {
        if (firstButtonView == null) {
            firstButtonView = View.inflate(esContext, R.layout.layout_cloud_item_top, null);
        }
        rlAddFile = firstButtonView.findViewById(R.id.rl_add);
        rlPaixu = firstButtonView.findViewById(R.id.rl_paixu);
        rlSearch = firstButtonView.findViewById(R.id.rl_search);
        addClick(rlAddFile);
        addClick(rlPaixu);
        addClick(rlSearch);
        listview.addHeaderView(firstButtonView);
    }

    //下拉刷新、搜索框和列表的监听
    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads folderId with the current keyword; in search mode
                // initMyDisk turns that into a keyword search.
                refreshCloudList(currentKeyWord);
            }
        });
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty edit sends a new search request, and loadSeq in initMyDisk keeps
                // only the newest answer. Clearing the box sets the keyword to null and hides the
                // clear button without loading.
                btClear.setVisibility(View.VISIBLE);
                currentKeyWord = s.toString();
                if (s.length() == 0) {
                    currentKeyWord = null;
                    btClear.setVisibility(View.INVISIBLE);
                } else {
                    btClear.setVisibility(View.VISIBLE);
                    refreshCloudList(currentKeyWord);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // With no header in search mode, position is used directly as the listData index.
                if (isshowSearch) {
                    MainFolderOrFilesBean mainFolderOrFilesBean = listData.get(position);
                    if (isShowSelectd) {
                        buttonSelect(position, mainFolderOrFilesBean.isSelected());
                    } else {
                        if (mainFolderOrFilesBean.isFolder()) {
                            // Opening a folder from search results does not push onto
                            // currentFolder; folderId names the opened folder until Back reloads
                            // the folder that was open before the search.
                            isOnSearchResult = true;
                            // Sort order comes from preferences, defaulting to 2 (by time) when
                            // none has been saved.
                            int descInt = PreferenceUtils.getPrefInt(getContext(), "cloud_files_list_desc", 2);
                            int id = mainFolderOrFilesBean.getId();
                            folderId = id;
                            // hideSearchLayout runs before the load so that isshowSearch is false
                            // and initMyDisk lists the folder's contents instead of searching
                            // again.
                            hideSearchLayout();
                            initMyDisk(descInt, null, id);
                        } else {
                            //获取文件的预览地址
                            getFileUrl(mainFolderOrFilesBean.getFilePath(),mainFolderOrFilesBean.getName());

                        }
                    }
                } else {
                    // Position 0 is the header row, so file rows start at 1 and map to listData
                    // index position - 1.
                    if (position > 0) {
                        MainFolderOrFilesBean bean = listData.get(position-1);
                        L.i("点击文件夹===", position+"\n"+bean.toString());
                        if (!isShowSelectd) {
                            if (bean.isFolder()) {
                                // Entering a folder directly from the root records it as
                                // topParentId; deeper folders keep that value, and upload rows
                                // store it.
                                if (folderId == 0) {
                                    topParentId = bean.getId();
                                }
                                int descInt = PreferenceUtils.getPrefInt(getContext(), "cloud_files_list_desc", 2);
                                int id = bean.getId();
                                folderId = id;
                                title = bean.getName();
                                // The opened folder is pushed onto the breadcrumb so that Back can
                                // pop it and return to the parent.
                                FolderBean folderBean = new FolderBean(folderId, title);
                                currentFolder.add(folderBean);
                                initMyDisk(descInt, null, id);
                            }else{
                                getFileUrl(bean.getFilePath(),bean.getName());
                            }
                        } else {
                            buttonSelect(position - 1, bean.isSelected());
                        }

                    }
                }
            }
        });
        addClick(btClear);
        addClick(tvCancel);


    }

    /**
     * Asks the server for a preview address for filePath, then opens it in the in-app web view
     * titled with the file name. The "&n=1" parameter is appended to the returned address, and on
     * failure the server message or a default text is shown.
     */
    private void getFileUrl(String filePath, final String name) {
        L.i("获取预览地址参数==",filePath);
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {

            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(CloudstorageService.class)
                        .getFileUrl(accessToken,filePath)
                        .map(new ApiFunction<String>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<String>() {
                            @Override
                            protected void onError(String msg, int code) {
                                T.showThort(getContext(), msg == null ? "获取预览地址失败" : msg);
                            }

                            @Override
                            protected void onSuceess(String s) {
                                L.i("获取预览地址==",s.toString());
                                ESWebViewActivity.start(getContext(),s+"&n=1",name,true);
                            }
                        });
            }
        }).start();

    }

    /**
     * Reloads the current folder using the saved sort order and the given keyword.
     */
    private void refreshCloudList(String keyWord) {
        int descInt = PreferenceUtils.getPrefInt(getContext(), "cloud_files_list_desc", 2);
        initMyDisk(descInt, keyWord, folderId);
    }

    /**
     * Resets the breadcrumb to just the root entry, loads the storage usage bar, and lists the
     * root with no keyword.
     */
    @Override
    protected void initData() {

        initStorageInfo();
        if (currentFolder == null) {
            currentFolder = new ArrayList<>();
        } else {
            currentFolder.clear();
        }
        FolderBean folderBean = new FolderBean(0, getContext().getResources().getString(R.string.title_yunpan));
        currentFolder.add(folderBean);
        refreshCloudList(null);


    }


    /**
     * Handles every view registered with addClick. The fields for the popups are null until their
     * popup has been shown, which is why each test checks for null first. After the chain,
     * bottomClick runs for every click so that taps on host-supplied bottom buttons are handled
     * too.
     */
    @Override
    protected void onClick(View v, int id) {

        if (rlAddFile != null && v.equals(rlAddFile)) {
            addFolder();
        } else if (rlPaixu != null && v.equals(rlPaixu)) {
            showDescPop();
        } else if (rlSearch != null && v.equals(rlSearch)) {
            // Opening search shows the box and keyboard, switches to search mode (removing the
            // header) and empties the list until a keyword is typed.
            rlSearchLayout.setVisibility(View.VISIBLE);
            //显示键盘
            showSoftKeyboard(query);
            showSearchLayout();
            clearDataView();
        } else if (btClear != null && v.equals(btClear)) {
            searchClearText();
        } else if (tvCancel != null && v.equals(tvCancel)) {
            hideSearchLayout();
            int descInt = PreferenceUtils.getPrefInt(getContext(), "cloud_files_list_desc", 2);
            // Cancelling search reloads whatever the breadcrumb's top entry names.
            initList(descInt);

        } else if (llPushImage != null && v.equals(llPushImage)) {
            popPushFileBuilder.dissMiss();
            // All four pickers use request code 111, and onActivityForResult reads their results.
            // The media picker takes 0 for images and 1 for video, and the file picker takes 3 and
            // 4.
            SelecteDetailMediaActivity.start(getActivity(), 0, 111);

        } else if (llPushVideo != null && v.equals(llPushVideo)) {
            popPushFileBuilder.dissMiss();
            SelecteDetailMediaActivity.start(getActivity(), 1, 111);

        } else if (llPushMusic != null && v.equals(llPushMusic)) {
            SelecteDetailFilesActivity.start(getActivity(),3, 111);
            popPushFileBuilder.dissMiss();

        } else if (llPushOther != null && v.equals(llPushOther)) {
            SelecteDetailFilesActivity.start(getActivity(), 4, 111);
            popPushFileBuilder.dissMiss();
        } else if (llPopRename != null && v.equals(llPopRename)) {
            rename();
            popShowMoreBuilder.dissMiss();
        } else if (llPopShare != null && v.equals(llPopShare)) {
            // Share options act only at the root. flag is true for any sharingType other than 1
            // and is passed to NewShareActivity along with the folder id.
            if (folderId == 0) {
                popShowMoreBuilder.dissMiss();
                boolean flag = bean.getSharingType() == 1 ? false : true;
                NewShareActivity.start(getActivity(),bean.getId(),flag);

            }
        } else if (llPopCancelShare != null && v.equals(llPopCancelShare)) {
            if (folderId == 0) {
                popShowMoreBuilder.dissMiss();
                cancelShareFoderLimit();
            }
        } else if (llPopAmendLimit != null && v.equals(llPopAmendLimit)) {
            if (folderId == 0) {

                boolean flag = bean.getSharingType() == 1 ? false : true;
                popShowMoreBuilder.dissMiss();
                NewShareActivity.start(getActivity(),bean.getId(),flag);

            }
        } else if (tvDescFileName != null && v.equals(tvDescFileName)) {
            // Sort codes are 1 by name, 2 by time and 3 by size; initMyDisk saves the chosen code
            // as the new preference before loading.
            initMyDisk(1, currentKeyWord, folderId);
            popDescBuilder.dissMiss();
            tvDescFileName.setSelected(true);

        } else if (tvDecTime != null && v.equals(tvDecTime)) {
            initMyDisk(2, currentKeyWord, folderId);
            popDescBuilder.dissMiss();
            tvDecTime.setSelected(true);

        } else if (tvDescSize != null && v.equals(tvDescSize)) {
            initMyDisk(3, currentKeyWord, folderId);
            popDescBuilder.dissMiss();
            tvDescSize.setSelected(true);

        } else if (tvCopy != null && v.equals(tvCopy)) {
            copyShareUrlBuilder.dissMiss();
            addShare();
        }
        bottomClick(v);
    }

    //清除UI界面数据
    private void clearDataView() {
        if (listData != null && fileAdapter != null) {
            listData.clear();
            fileAdapter.notifyDataSetChanged();
        }
    }

    //在搜索框中清空数据
    private void searchClearText() {
        if (isshowSearch) {
            query.getText().clear();
            currentKeyWord = null;
            currentList.clear();
            refreshSelectedNum();
            clearDataView();
        }
    }

    //在列表中只显示选中的数据
    private void showSelectListData() {
        clearDataView();
        for (MainFolderOrFilesBean filesBean : currentList) {
            listData.add(filesBean);
            fileAdapter.notifyDataSetChanged();
        }
    }


    //重命名,获取选中的对象
    private MainFolderOrFilesBean bean;

    /**
     * Opens an input dialog prefilled with the item's current name; on confirm, the entered text
     * is passed to reNameFolderOrFile.
     */
    private void rename() {
        new ESAlertDialog(getContext(), "重命名", true, bean.getName(), true, new ESAlertDialog.AlertDialogResult() {
            @Override
            public void onResult(boolean confirmed, String msg) {
                if (confirmed) {
                    reNameFolderOrFile(msg);
                }
            }
        }).show();
    }

    private TextView tvDescFileName;
    private TextView tvDecTime;
    private TextView tvDescSize;

    /**
     * Inflates a new sort popup each time and shows it under the header row. The entry matching
     * the saved sort code (1, 2 or 3) is marked selected, and taps on the entries reach onClick.
     */
    private void showDescPop() {
        View popDescView = View.inflate(getContext(), R.layout.pop_desc_list_yun, null);
        popDescBuilder = new ESPopUpWindowBuilder(getActivity(), popDescView).setFullWidthScreen().setBackAlpha(1.0f).showAsDropDown(firstButtonView, 0, 0, 1);
        tvDescFileName = (TextView) popDescView.findViewById(R.id.tv_desc_name);
        tvDecTime = (TextView) popDescView.findViewById(R.id.tv_desc_time);
        tvDescSize = (TextView) popDescView.findViewById(R.id.tv_desc_size);
        int prefInt = PreferenceUtils.getPrefInt(getContext(), "cloud_files_list_desc", 2);
        if (prefInt == 1) {
            tvDescFileName.setSelected(true);
        } else if (prefInt == 2) {
            tvDecTime.setSelected(true);
        } else if (prefInt == 3) {
            tvDescSize.setSelected(true);
        }
        addClick(tvDescFileName);
        addClick(tvDecTime);
        addClick(tvDescSize);
    }

    //新建文件夹
    private void addFolder() {
        ESAlertDialog addFoloerDialog = new ESAlertDialog(getActivity(), "新建文件夹", true, "请输入文件夹名称", true, new ESAlertDialog.AlertDialogResult() {
            @Override
            public void onResult(boolean confirmed, String msg) {
                if (confirmed) {
                    addNewFolder(msg);
                }
            }
        });
        addFoloerDialog.show();
        if (addFoloerDialog.getEdInput() != null) {
            showSoftKeyboard(addFoloerDialog.getEdInput());
        }
    }


    //底部的操作按钮
    private List<LinearLayout> bottomButtons;

    /**
     * Routes a click to the handler that matches the button set last requested, because the same
     * tag value means different actions in each set.
     */
    private void bottomClick(View v) {
        if (bottomButtons != null) {
            if (isCanOpera) {
                canMoveListener(v);
            } else {
                noMoveListener(v);
            }
        }
    }

    //不能移动文件
    private void noMoveListener(View v) {
        for (LinearLayout button : bottomButtons) {
            if (v.equals(button)) {
                int position = (int) button.getTag();
                switch (position) {
                    case 0:
                        delete();
                        break;
                    case 1:
                        showMorePop();
                        break;

                }
            }
        }
    }

    //普通文件
    private void canMoveListener(View v) {
        for (LinearLayout button : bottomButtons) {
            if (v.equals(button)) {
                int position = (int) button.getTag();
                switch (position) {
                    case 0:
                        downFiles();

                        break;
                    case 1:
                        delete();
                        break;
                    case 2:

                        // Builds comma-separated id lists for the move screen. For example,
                        // folders 3 and 7 and file 12 give "3,7" and "12". isHaveGongXiang turns
                        // true if any selected item has sharingType 2.
                        if (isCanOpera) {

                            StringBuffer fileStr = new StringBuffer();
                            StringBuffer folderStr = new StringBuffer();
                            boolean isHaveGongXiang = false;
                            for (MainFolderOrFilesBean filesBean : currentList) {
                                if(filesBean.getSharingType() == 2){
                                    isHaveGongXiang = true;
                                }
                                if (filesBean.isFolder()) {
                                    if (folderStr.toString().isEmpty()) {
                                        folderStr.append(filesBean.getId());
                                    } else {
                                        folderStr.append("," + filesBean.getId());
                                    }
                                } else {
                                    if (fileStr.toString().isEmpty()) {
                                        fileStr.append(filesBean.getId());
                                    } else {
                                        fileStr.append("," + filesBean.getId());
                                    }
                                }
                            }
                            L.i("获取到的id==", "文件夹" + folderStr.toString());
                            MoveFolderOrFilesActivity.start(getActivity(), folderStr.toString(), fileStr.toString(),isHaveGongXiang);
                            // Selection is cleared right after the move screen starts; its result
                            // comes back through onActivityForResult.
                            dismissOpera();
                        }

                        break;
                    case 3:
                        shareFolderOrFile();
                        break;
                    case 4:

                        showMorePop();
                        break;
                }
            }
        }
    }

    //分享文件夹
    private void shareFolderOrFile() {
        shareCode = RandomShareCodeUtil.getShareCode();
        isNeedCode = true;
        View view = View.inflate(getContext(), R.layout.layout_share_url, null);
        copyShareUrlBuilder = new ESPopUpWindowBuilder(getActivity(), view).setBackAlpha(0.5f).setFullWidthScreen()
                .showAtLocation(rlParents, Gravity.BOTTOM, 0, 0);
        tvCode = (TextView) view.findViewById(R.id.tv_share_code);
        ivButtonRight = (ImageView) view.findViewById(R.id.iv_button_right);
        tvCopy = (TextView) view.findViewById(R.id.tv_copy);
        tvCopy.setVisibility(View.VISIBLE);

        tvCode.setText("提取码：" + shareCode);
        ivButtonRight.setSelected(true);
        ivButtonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNeedCode) {
                    ivButtonRight.setSelected(false);
                    isNeedCode = false;
                    tvCode.setTextColor(getContext().getResources().getColor(R.color.dynamic_detail_time_999));
                } else {
                    ivButtonRight.setSelected(true);
                    isNeedCode = true;
                    tvCode.setTextColor(getContext().getResources().getColor(R.color.color_4a4a4a));

                }
            }
        });
        addClick(tvCopy);

    }

    /**
     * Sends a share request for the selection and copies the returned link to the clipboard. The
     * share title is the first item's name, with the file type stripped for files, followed by the
     * total item count. Folder and file ids travel as separate comma lists, built the same way as
     * for move.
     */
    private void addShare() {
        if (currentList.size() == 0) {
            T.showThort(getContext(), "请选择文件夹或者文件");
        } else {

            folderSb = new StringBuffer();
            fileSb = new StringBuffer();
            nameSb = new StringBuffer();
            int index = 0;

            for (MainFolderOrFilesBean bean : currentList) {
                if (index == 0) {
                    String name = bean.getName();
                    if (!bean.isFolder() && null != name) {
                        String fileTypeName = FileUtil.getFileType(name);
                        name = name.replace(fileTypeName, "");
                    }
                    nameSb.append(name);

                }
                if (bean.isFolder()) {
                    if (folderSb.toString().isEmpty()) {
                        folderSb.append(bean.getId());
                    } else {
                        folderSb.append("," + bean.getId());
                    }
                } else {
                    if (fileSb.toString().isEmpty()) {
                        fileSb.append(bean.getId());
                    } else {
                        fileSb.append("," + bean.getId());
                    }
                }
                index++;
            }
            RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {

                private CloudstorageService cloudstorageService;
                private Flowable<BaseReponseResult<AddShareBean.ShareInfo>> flowable;

                @Override
                public void callBack(Retrofit retrofit) {
                    cloudstorageService = retrofit.create(CloudstorageService.class);

                    // The share code is sent only while the toggle is on; otherwise an empty
                    // string is sent.
                    if (isNeedCode) {
                        flowable = cloudstorageService.addShare(accessToken, fileSb.toString(), folderSb.toString(), nameSb.toString() + "共" + currentList.size() + "个文件", shareCode);
                    } else {
                        flowable = cloudstorageService.addShare(accessToken, fileSb.toString(), folderSb.toString(), nameSb.toString() + "共" + currentList.size() + "个文件", "");

                    }
                    flowable.map(new ApiFunction<AddShareBean.ShareInfo>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<AddShareBean.ShareInfo>() {
                                @Override
                                protected void onError(String msg, int code) {
                                    // The id buffers are cleared on both outcomes, so they never
                                    // outlive the request.
                                    folderSb = null;
                                    fileSb = null;
                                    nameSb = null;
                                    L.i("分享失败==", msg);
                                    T.showThort(getContext(), msg == null ? "复制失败" : msg);


                                }

                                @Override
                                protected void onSuceess(AddShareBean.ShareInfo shareInfo) {
                                    dismissOpera();

                                    folderSb = null;
                                    fileSb = null;
                                    nameSb = null;
                                    // Clipboard text is "share link: <url>", with " code: <pwd>"
                                    // appended only when the server returns a non-blank code. A
                                    // blank link shows a path error and asks the host to refresh
                                    // page 2.
                                    if (shareInfo != null) {

                                        ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                        StringBuffer sb = new StringBuffer();
                                        String url = shareInfo.getUrl();
                                        String pwd = shareInfo.getPwd();
                                        if (!StringUtil.isBlank(url)) {
                                            sb.append("分享链接：");
                                            sb.append(url);
                                            if (!StringUtil.isBlank(pwd)) {
                                                sb.append(" 提取码：");
                                                sb.append(pwd);

                                            }
                                            cm.setText(sb.toString());
                                            T.showThort(getContext(), "复制成功");
                                        } else {
                                            T.showThort(getContext(), "路径错误");
                                            if (listener != null) {
                                                listener.refreshOtherPage(2);
                                            }
                                        }
                                    }
                                }
                            });
                }
            }).start();

        }
    }


    /**
     * Confirms with the selected count in the message; only a confirmed dialog sends the delete
     * request.
     */
    private void delete() {
        new ESAlertDialog(getContext(), "删除文件", "您确定删除这" + currentList.size() + "项?", "删除后可在回收站还原", "确认删除", new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    deleteFolderOrFile();
                }
            }
        }).show();
    }

    private LinearLayout llPopRename;
    private LinearLayout llPopShare;
    private LinearLayout llPopCancelShare;
    private LinearLayout llPopAmendLimit;
    private ImageView ivPopRename;
    private ImageView ivPopShare;
    private ImageView ivCancelShare;
    private ImageView ivPopAmendLimit;
    private TextView tvPopRename;
    private TextView tvPopShare;
    private TextView tvPopCancelShare;
    private TextView tvPopAmendLimit;
    private ESPopUpWindowBuilder popShowMoreBuilder;

    //显示更多的popupwindow
    private void showMorePop() {
        if (popShowMoreBuilder != null) {
            popShowMoreBuilder = null;
        }
        View popMoreView = View.inflate(esContext, R.layout.pop_cloud_yun_more, null);
        /**
         * 判断底部是否存在虚拟按键，有虚拟按键的话，让PopupWindow顶部有底部虚拟按键的高度
         *
         * */
        boolean isShow = SystemComUtils.isNavigationBarShow(getActivity());
        if(isShow){
            popShowMoreBuilder = new ESPopUpWindowBuilder(getActivity(),popMoreView)
                    .setBackAlpha(0f).showAtLocation(rlParents, Gravity.BOTTOM|Gravity.RIGHT, DensityUtil.dip2px(esContext,10),DensityUtil.dip2px(esContext,90));
        }else{
            popShowMoreBuilder = new ESPopUpWindowBuilder(getActivity(),popMoreView)
                    .setBackAlpha(0f).showAtLocation(rlParents, Gravity.BOTTOM|Gravity.RIGHT, DensityUtil.dip2px(esContext,10),DensityUtil.dip2px(esContext,48));

        }

        llPopRename = (LinearLayout) popMoreView.findViewById(R.id.ll_pop_rename);
        llPopShare = (LinearLayout) popMoreView.findViewById(R.id.ll_pop_share);
        llPopCancelShare = (LinearLayout) popMoreView.findViewById(R.id.ll_pop_cancelshare);
        llPopAmendLimit = (LinearLayout) popMoreView.findViewById(R.id.ll_pop_amendlimit);
        ivPopRename = (ImageView) popMoreView.findViewById(R.id.iv_pop_rename);
        ivPopShare = (ImageView) popMoreView.findViewById(R.id.iv_pop_share);
        ivCancelShare = (ImageView) popMoreView.findViewById(R.id.iv_pop_cancelshare);
        ivPopAmendLimit = (ImageView) popMoreView.findViewById(R.id.iv_pop_amendlimit);
        tvPopRename = (TextView) popMoreView.findViewById(R.id.tv_pop_rename);
        tvPopShare = (TextView) popMoreView.findViewById(R.id.tv_pop_share);
        tvPopCancelShare = (TextView) popMoreView.findViewById(R.id.tv_pop_cancelshare);
        tvPopAmendLimit = (TextView) popMoreView.findViewById(R.id.tv_pop_amendlimit);

        // With exactly one item selected, a folder with sharingType 1 may be shared, and one with
        // sharingType 2 may have sharing cancelled or its limit changed. Both cases need the
        // folder to be top-level (parentId 0). A single file may only be renamed, and a multi-item
        // selection enables none of the options.
        if (currentList.size() == 1) {
            bean = currentList.get(0);
            boolean folder = bean.isFolder();
            if (folder) {
                int sharingType = bean.getSharingType();
                if (sharingType == 1) {
                    llPopShare.setVisibility(View.VISIBLE);
                    llPopCancelShare.setVisibility(View.GONE);
                    llPopAmendLimit.setSelected(true);
                    if (bean.getParentId() == 0) {
                        addClick(llPopShare);
                    } else {
                        llPopShare.setSelected(true);
                    }
                } else if (sharingType == 2) {
                    llPopShare.setVisibility(View.GONE);
                    llPopCancelShare.setVisibility(View.VISIBLE);
                    if (bean.getParentId() == 0) {
                        addClick(llPopCancelShare);
                        addClick(llPopAmendLimit);
                    } else {
                        llPopCancelShare.setSelected(true);
                        llPopAmendLimit.setSelected(true);
                    }

                }
            } else {
                llPopShare.setVisibility(View.VISIBLE);
                llPopCancelShare.setVisibility(View.GONE);
                llPopShare.setSelected(true);
                llPopAmendLimit.setSelected(true);
            }

            // Rename is enabled for any single selected item, whether folder or file.
            addClick(llPopRename);
        } else {
            llPopShare.setVisibility(View.VISIBLE);
            llPopCancelShare.setVisibility(View.GONE);
            llPopRename.setSelected(true);
            llPopShare.setSelected(true);
            llPopAmendLimit.setSelected(true);
        }
    }


    /**
     * Enters selection mode: row taps now toggle selection, the host shows its selector, and the
     * storage-size bar slides away.
     */
    private void showOperate() {
        isShowSelectd = true;
        if (listener != null) {
            listener.showSelector();
        }
        AnimationUtils.dismissBottom(getActivity(), rlShowSize);
    }

    /**
     * Empties the selection and tells the host to hide its selector; the rows' own selected flags
     * are reset by clearSelectorState or cancel, not here.
     */
    private void dismissOpera() {
        currentList.clear();
        if (listener != null) {
            listener.dismissSelector();
        }
    }

    /**
     * Clears all selection state and slides the storage bar back in if it is currently gone.
     */
    public void showBottomInfo() {
        clearSelectorState();
        if (rlShowSize.getVisibility() == View.GONE) {
            AnimationUtils.openBottom(getActivity(), rlShowSize);
        }
    }


    //清除选中状态
    private void clearSelectorState() {
        // Hides the checkboxes and clears both currentList and each row's selected flag, so a
        // later reload does not re-check old items.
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
     * Enters search mode and drops any selection. getChildAt returns the first visible child, so
     * the header is removed only when it is that child. The field is then nulled so that
     * initFirstView inflates a new header later.
     */
    private void showSearchLayout() {
        isshowSearch = true;
        dismissOpera();
        //切换布局
        View childAtFist = listview.getChildAt(0);
        if (childAtFist.equals(firstButtonView)) {
            listview.removeHeaderView(firstButtonView);
            firstButtonView = null;
        }
    }

    /**
     * Leaves search mode: clears the text and keyword, drops the selection, hides the keyboard and
     * the box, and puts the header row back.
     */
    private void hideSearchLayout() {
        query.getText().clear();
        currentKeyWord = null;
        dismissOpera();
        hideKeyboard(query);
        rlSearchLayout.setVisibility(View.GONE);
        isshowSearch = false;
        initFirstView();
    }


    private View pushPopView;

    private LinearLayout llPushImage;
    private LinearLayout llPushVideo;
    private LinearLayout llPushMusic;
    private LinearLayout llPushOther;


    /**
     * Shows the upload type picker just below the title bar. Its y offset is the title height in
     * dp converted to pixels plus the status bar height; for example, 48dp at density 3 gives
     * 144px, plus a 72px status bar, for 216px. The picker view is inflated once and reused.
     */
    public void showPushFileView() {
        //获取标题的高度
        int distanceY = DensityUtil.dip2px(getContext(), getResources().getInteger(R.integer.integer_title_height)) + SystemComUtils.getStatusBarHeight(getContext());
        if (pushPopView == null) {
            pushPopView = View.inflate(getActivity(), R.layout.pop_cloud_push_file, null);
        }
        popPushFileBuilder = new ESPopUpWindowBuilder(getActivity(), pushPopView).setBackAlpha(0.5f).setFullWidthScreen()
                .showAtLocation(rlParents, Gravity.TOP, 0, distanceY);
        llPushImage = (LinearLayout) pushPopView.findViewById(R.id.ll_push_image);
        llPushVideo = (LinearLayout) pushPopView.findViewById(R.id.ll_push_video);
        llPushMusic = (LinearLayout) pushPopView.findViewById(R.id.ll_push_music);
        llPushOther = (LinearLayout) pushPopView.findViewById(R.id.ll_push_other);
        addClick(llPushImage);
        addClick(llPushVideo);
        addClick(llPushMusic);
        addClick(llPushOther);
    }

    private MainPageListener listener;

    /**
     * Stores the host callback used for titles, selection UI, bottom buttons and page switching.
     */
    @Override
    public void setMainPageListener(MainPageListener listener) {
        this.listener = listener;
    }

    /**
     * Called when the page is shown again: it resets the title and registers the full five-button
     * set.
     */
    @Override
    public void setRefreshData() {
        if (listener != null) {
            listener.setPageTitle(title, 0);
        }

        bottomButtons = listener.getBottomButtons(namsss, iconssss);
        for (LinearLayout button : bottomButtons) {
            addClick(button);
        }

    }

    /**
     * Adds only rows not yet selected, so items already in currentList are not added twice; the
     * count is sent after each row. Passing false just leaves selection mode.
     */
    @Override
    public void selectAllItem(boolean isAll) {
        L.i("云盘测试", "YunPanFragment==全选按钮点击==" + isAll);
        if (isAll) {
            for (MainFolderOrFilesBean bean : listData) {
                if (!bean.isSelected()) {
                    currentList.add(bean);
                    bean.setSelected(true);
                    fileAdapter.notifyDataSetChanged();
                }
                refreshSelectedNum();
            }
            noMoveButton();
        } else {
            dismissOpera();
        }
    }

    /**
     * Clears the selection and every row's selected flag, then hides the checkboxes.
     */
    @Override
    public void cancel() {
        L.i("云盘测试", "YunPanFragment==取消按钮点击");
        currentList.clear();
        for (MainFolderOrFilesBean bean : listData) {
            if (bean.isSelected()) {
                bean.setSelected(false);
            }
        }
        fileAdapter.setShowSelectState(false);
        fileAdapter.notifyDataSetChanged();
    }

    //按下返回按钮
    @Override
    public void onKeyDownBack() {
        int descInt = PreferenceUtils.getPrefInt(getContext(), "cloud_files_list_desc", 2);
        if (isshowSearch) {
            if (currentKeyWord != null) {
                searchClearText();
            } else {
                hideSearchLayout();
                if (isShowSelectd) {
                    dismissOpera();
                }
                initList(descInt);
            }
        } else if (isShowSelectd) {
            dismissOpera();
        } else {
            // The breadcrumb was left unchanged when the search-result folder was opened, so its
            // top is the folder shown before searching.
            if (isOnSearchResult) {
                isOnSearchResult = false;
                folderId = currentFolder.get(currentFolder.size() - 1).getFolderId();
                initMyDisk(descInt, null, folderId);
            } else {

                if (currentFolder.size() > 1) {
                    //移除当前所在的文件夹
                    currentFolder.remove(currentFolder.size() - 1);
                    // The new top entry is the parent folder, and its id and name become the
                    // current folder and title.
                    FolderBean folderBean = currentFolder.get(currentFolder.size() - 1);

                    folderId = folderBean.getFolderId();
                    title = folderBean.getTitle();
                    // Returning to the root clears topParentId, so uploads made at the root store
                    // 0.
                    if(folderId == 0){
                        topParentId = 0;
                    }
                    initMyDisk(descInt, null, folderId);


                } else if (currentFolder.size() == 1) {
                    if (listener != null) {
                        listener.finish();
                    }
                }
            }
        }
    }

    /**
     * Only request 111 is handled, and result 333 is ignored. Result 222 reloads the list, 1212
     * also clears the selection first, and 5 carries the picked upload paths and media type.
     */
    @Override
    public void onActivityForResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111 && resultCode != 333) {
            if (resultCode == 222) {
                int descInt = PreferenceUtils.getPrefInt(getContext(), "cloud_files_list_desc", 2);
                initList(descInt);
            } else if (resultCode == 1212) {
                dismissOpera();
                int descInt = PreferenceUtils.getPrefInt(getContext(), "cloud_files_list_desc", 2);
                initList(descInt);
            } else if (resultCode == 5) {
                if (data != null) {
                    pushFiles = data.getStringArrayListExtra("pushFiles");
                    //判断是上面的什么类型的媒体文件
                    mediaType = data.getIntExtra("type", 1);
                    saveDataToLitte();
                }
            }
        }
    }

    /**
     * Paths chosen in the upload picker, kept until saveDataToLitte writes them.
     */
    private ArrayList<String> pushFiles;
    /**
     * Id of the root-level folder that contains the folder being shown, or 0 at the root; upload
     * rows store it.
     */
    private int topParentId;

    //保存上传文件数据并通知主页面切换到传输界面,uploadType为1
    private void saveDataToLitte() {

        if (pushFiles != null) {
            L.i("上传的列表数据==", pushFiles.toString());

            // Rows from any earlier batch are deleted first, so the table holds only this batch.
            CloudPushInfo first = DataSupport.findFirst(CloudPushInfo.class);
            if (first != null) {
                DataSupport.deleteAll(CloudPushInfo.class);
            }

            for (String path : pushFiles) {
                CloudPushInfo pushInfo = new CloudPushInfo();
                pushInfo.setAccessToken(accessToken);
                pushInfo.setType(mediaType);
                pushInfo.setFilePath(path);
                pushInfo.setUploadType(1);
                pushInfo.setParentId(folderId);
                pushInfo.setTopParentId(topParentId);
                pushInfo.setMd5Id(MD5Utils.getFileMd5(path));
                pushInfo.save();
            }

            if (listener != null) {
                listener.setCurrentItem(4);
                listener.setChuanshuShowPosition(1);
            }

        }
    }

    //下载文件，点击下载按钮跳转到传输界面
    private void downFiles() {
        if (currentList.size() != 0) {

            CloudDownInfo first = DataSupport.findFirst(CloudDownInfo.class);
            if (first != null) {
                DataSupport.deleteAll(CloudDownInfo.class);
            }
            int folderNum = 0;
            for (MainFolderOrFilesBean bean : currentList) {
                if (!bean.isFolder()) {
                    CloudDownInfo downInfo = new CloudDownInfo();
                    downInfo.setFileName(bean.getName());
                    downInfo.setFileSize(bean.getFileSize());
                    downInfo.setFilePath(bean.getFilePath());

                    downInfo.setDownloadType(1);
                    downInfo.setFileId(bean.getId());
                    downInfo.setParentId(bean.getParentId());
                    downInfo.save();
                } else {
                    folderNum++;

                }
            }
            if (folderNum == 0) {
                if (listener != null) {
                    listener.setCurrentItem(4);
                    listener.setChuanshuShowPosition(0);
                }
            } else {
                T.showThort(getContext(), "不能下载文件夹");
            }
        }
    }

    /**
     * Reloads the folder named by the breadcrumb's top entry with the saved sort order.
     */
    @Override
    public void onRefreshData() {
        int descInt = PreferenceUtils.getPrefInt(getContext(), "cloud_files_list_desc", 2);
        initList(descInt);

    }

    //初始化一开始进入的列表
    private void initList(int descInt) {
        if (currentFolder == null) {
            currentFolder = new ArrayList<>();

            FolderBean folderBean = new FolderBean(0, getContext().getResources().getString(R.string.title_yunpan));
            currentFolder.add(folderBean);
        }
        if (currentFolder.size() > 1) {
            FolderBean folderBean = currentFolder.get(currentFolder.size() - 1);
            folderId = folderBean.getFolderId();
            title = folderBean.getTitle();
            initMyDisk(descInt, null, folderId);
        } else if (currentFolder.size() == 1) {
            folderId = 0;
            title = getContext().getResources().getString(R.string.title_yunpan);
            topParentId = 0;
            initMyDisk(descInt, null, 0);
        }

    }




    /**
     * Fetches allocated and used space as numeric strings and updates the progress bar and the
     * size text.
     */
    private void initStorageInfo() {
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(CloudstorageService.class)
                        .initStorageInfo(accessToken)
                        .map(new ApiFunction<StorageUseInfoBean.StorageInfo>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<StorageUseInfoBean.StorageInfo>() {
                            @Override
                            protected void onError(String msg, int code) {
                                L.i("获取云盘信息失败==", msg + "\n" + code);
                            }

                            @Override
                            protected void onSuceess(StorageUseInfoBean.StorageInfo storageInfo) {
                                L.i("获取云盘信息==", storageInfo.toString());
                                String totalAllSpace = storageInfo.getAllocateSpace();
                                String totalUserSpace = storageInfo.getUsedSpace();
                                if (totalAllSpace != null && totalUserSpace != null) {
                                    long total = Long.parseLong(totalAllSpace);
                                    long used = Long.parseLong(totalUserSpace);
                                    // The progress value is an integer percent from integer
                                    // division: 1073741824 used of 10737418240 total gives 10.
                                    progressBar.setProgress((int) (100 * used / total));
                                    if (totalAllSpace != null && totalUserSpace != null) {
                                        //计算已使用空间的百分比
                                        DecimalFormat df = new DecimalFormat("#.00");
                                        String format = df.format(((double) used / (double) total) * 100);
                                        // The "#.00" pattern leaves no leading zero below 1%, so
                                        // 0.5% would format as ".50"; a "0" is prefixed to give
                                        // "0.50".
                                        if (String.valueOf(format.charAt(0)).equals(".")) {
                                            format = "0" + format;
                                        }
                                        tvCloudSizeInfo.setText(FileSizeUtil.formetFileSize(used) + "/" + FileSizeUtil.formetFileSize(total, 4) + "GB" + "  " + format + "%");
                                    }
                                }

                            }
                        });
            }
        }).start();
    }

    //重命名后的新名称
    private String rename;
    //列表请求序号，只处理最新一次请求的结果
    private int loadSeq;

    //排序描述字段desc:  1按名称,2按时间,3按大小
    private void initMyDisk(int desc, String keyWord, final int parentId) {
        if (listData == null) {
            listData = new ArrayList<>();
        } else {
            clearDataView();
        }
        PreferenceUtils.setPrefInt(getContext(), "cloud_files_list_desc", desc);
        // Each call takes the next sequence number. For example, if loads 4 and 5 are both pending
        // and 4 answers last, 4's rows are dropped because loadSeq is already 5.
        final int seq = ++loadSeq;
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<MyDiskListBean.ResultEntity>> myDiskList;

            @Override
            public void callBack(Retrofit retrofit) {
                CloudstorageService cloudstorageService = retrofit.create(CloudstorageService.class);
                L.i("参数数据==", isshowSearch + "\n" + (currentKeyWord != null) + "");

                if (isshowSearch) {
                    if (currentKeyWord != null) {
                        myDiskList = cloudstorageService
                                .getAllFolderAndFiles(accessToken,currentKeyWord);

                    } else {
                        myDiskList = cloudstorageService
                                .getAllFolderAndFiles(accessToken,null);
                    }

                } else {
                    if (parentId == 0) {
                        myDiskList = cloudstorageService
                                .getMyDiskList(accessToken, desc);
                    } else {
                        myDiskList = cloudstorageService
                                .getMyDiskListChild(accessToken, parentId, desc);
                    }
                }
                myDiskList
                        .map(new ApiFunction<MyDiskListBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<MyDiskListBean.ResultEntity>() {
                            @Override
                            protected void onError(String msg, int code) {
                                if (seq != loadSeq) {
                                    return;
                                }
                                L.i("获取我的云盘列表失败==", msg + "\n" + code);
                                // On failure the spinner stops, the list is emptied and the empty
                                // view shows a server error message.
                                swipeRefreshLayout.setRefreshing(false);
                                clearDataView();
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
                                if (resultEntity != null) {
                                    L.i("获取我的云盘列表==", resultEntity.toString());
                                    manageView(resultEntity);
                                    if (listener != null) {
                                        listener.setPageTitle(title, 0);
                                    }
                                }
                            }
                        });

            }
        }).start();
    }

    /**
     * Turns the server result into rows, folders first and then files. When both lists are null or
     * empty it shows the empty-state view instead. Null names become empty strings, and a missing
     * update time falls back to the creation time.
     */
    private void manageView(MyDiskListBean.ResultEntity resultEntity) {

        List<MyDiskListBean.ResultEntity.FolderInfoBean> listFolder = resultEntity.getListFolder();
        List<MyDiskListBean.ResultEntity.FileInfoBean> listFile = resultEntity.getListFile();
        // Either list may be null; the page counts as empty only when both are null or empty.
        if ((listFolder == null || listFolder.size() == 0) && (listFile == null || listFile.size() == 0)) {
            noData.setVisibility(View.VISIBLE);
            ivNodata.setVisibility(View.VISIBLE);
            tvShowState.setText(nodataTxt);
            fileAdapter.notifyDataSetChanged();
        } else {
            ivNodata.setVisibility(View.GONE);
            noData.setVisibility(View.GONE);
            synchronized (listData) {
                if (listFolder != null) {
                    for (MyDiskListBean.ResultEntity.FolderInfoBean folder : listFolder) {
                        //构造文件夹列表的数据对象
                        MainFolderOrFilesBean bean = new MainFolderOrFilesBean(true);
                        bean.setId(folder.getId());
                        bean.setName(folder.getName() == null ? "" : folder.getName());
                        bean.setCreatedTime(folder.getCreatedTime());
                        bean.setCompanyId(folder.getCompanyId());
                        bean.setDiskId(folder.getDiskId());
                        bean.setDiskName(folder.getDiskName());
                        bean.setParentId(folder.getParentId());
                        bean.setSharingType(folder.getSharingType());
                        bean.setShareType(folder.getShareType());
                        bean.setDeleteType(folder.getDeleteType());
                        bean.setCreatedUser(folder.getCreatedUser());
                        if(folder.getUpdateTime() == null){
                            bean.setUpdateTime(folder.getCreatedTime());
                        }else{
                            bean.setUpdateTime(folder.getUpdateTime());
                        }


                        // Previously selected items stay checked after a reload. The match is by
                        // id and kind (folder or file).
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

                // File rows carry size and path, which preview and download need, but no
                // sharingType.
                if (listFile != null) {
                    for (MyDiskListBean.ResultEntity.FileInfoBean file : listFile) {
                        //构造文件列表的数据对象
                        MainFolderOrFilesBean bean = new MainFolderOrFilesBean(false);
                        bean.setId(file.getId());

                        bean.setCompanyId(file.getCompanyId());
                        bean.setDiskId(file.getDiskId());
                        bean.setDiskName(file.getDiskName());
                        bean.setParentId(file.getParentId());

                        bean.setName(file.getName() == null ? "" : file.getName());
                        bean.setCreatedTime(file.getCreatedTime());
                        bean.setFileSize(file.getFileSize());
                        bean.setFilePath(file.getFilePath());

                        bean.setShareType(file.getShareType());
                        bean.setDeleteType(file.getDeleteType());
                        bean.setCreatedUser(file.getCreatedUser());
                        if(file.getUpdateTime() == null){
                            bean.setUpdateTime(file.getCreatedTime());
                        }else{
                            bean.setUpdateTime(file.getUpdateTime());

                        }

                        // Same re-check as for folders, matched on id and file kind.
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

    //取消文件夹的共享权限
    private void cancelShareFoderLimit() {
        if (currentList.size() == 0) {
            T.showThort(getContext(), "请选择文件夹");
        } else {
            showLoading("正在取消共享...");
            folderSb = new StringBuffer();
            for (MainFolderOrFilesBean bean : currentList) {
                if (bean.isFolder()) {
                    if (folderSb.toString().isEmpty()) {
                        folderSb.append(bean.getId());
                    } else {
                        folderSb.append("," + bean.getId());
                    }
                }
            }
            L.i("取消共享请求参数", folderSb.toString());
            RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {

                @Override
                public void callBack(Retrofit retrofit) {
                    retrofit.create(CloudstorageService.class)
                            .cancelGongXiang(accessToken, folderSb.toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<BaseReponseResult>() {
                                @Override
                                protected void onError(String msg, int code) {
                                    folderSb = null;
                                    disMissLoading();
                                }

                                @Override
                                protected void onSuceess(BaseReponseResult result) {
                                    folderSb = null;
                                    disMissLoading();
                                    if (result.getCode() == 1) {
                                        disMissLoading();
                                        T.showThort(getContext(), "操作成功");
                                        dismissOpera();
                                        int descInt = PreferenceUtils.getPrefInt(getContext(), "cloud_files_list_desc", 2);
                                        initList(descInt);
                                    } else {

                                        L.i("取消共享失败==", result.getMsg() + "\n" + result.getCode());
                                        T.showThort(getContext(), result.getMsg() == null ? "取消共享失败" : result.getMsg());
                                    }
                                }
                            });
                }
            }).start();

        }
    }


    //新建文件夹请求,folderId为0时在根目录下新建
    public void addNewFolder(final String name) {
        showLoading("新建文件夹中...");
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                CloudstorageService cloudstorageService = retrofit.create(CloudstorageService.class);
                if (folderId == 0) {
                    flowable = cloudstorageService.addNewFolder(accessToken, name, 1);
                } else {
                    flowable = cloudstorageService.addNewFolder(accessToken, folderId, name, 1);
                }
                flowable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String msg, int code) {
                                disMissLoading();
                                T.showThort(getContext(), msg == null ? "新建文件夹失败,请检查网络" : msg);
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {

                                if (result.getCode() == 1) {
                                    disMissLoading();
                                    T.showThort(getContext(), "新建文件夹成功");

                                    int descInt = PreferenceUtils.getPrefInt(getContext(), "cloud_files_list_desc", 2);
                                    initList(descInt);
                                } else {
                                    disMissLoading();
                                    T.showThort(getContext(), result.getMsg() != null ? result.getMsg() : "新建文件夹失败");
                                }
                            }
                        });
            }
        }).start();

    }

    //删除文件夹或文件
    public void deleteFolderOrFile() {
        if (currentList.size() == 0) {
            T.showThort(getContext(), "请选择文件夹或者文件");
        } else {
            showLoading("删除中...");
            folderSb = new StringBuffer();
            fileSb = new StringBuffer();
            for (MainFolderOrFilesBean bean : currentList) {
                if (bean.isFolder()) {
                    if (folderSb.toString().isEmpty()) {
                        folderSb.append(bean.getId());
                    } else {
                        folderSb.append("," + bean.getId());
                    }
                } else {
                    if (fileSb.toString().isEmpty()) {
                        fileSb.append(bean.getId());
                    } else {
                        fileSb.append("," + bean.getId());
                    }
                }
            }
            RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
                @Override
                public void callBack(Retrofit retrofit) {
                    retrofit.create(CloudstorageService.class)
                            .deleteFiles(accessToken, folderSb.toString(), fileSb.toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<BaseReponseResult>() {
                                @Override
                                protected void onError(String msg, int code) {
                                    folderSb = null;
                                    fileSb = null;
                                    disMissLoading();
                                    L.i("删除失败==", msg + "\n" + code);
                                    T.showThort(getContext(), msg == null ? "删除失败" : msg);
                                }

                                @Override
                                protected void onSuceess(BaseReponseResult result) {
                                    folderSb = null;
                                    fileSb = null;
                                    if (result.getCode() == 1) {
                                        disMissLoading();
                                        T.showThort(getContext(), "删除成功");
                                        dismissOpera();
                                        int descInt = PreferenceUtils.getPrefInt(getContext(), "cloud_files_list_desc", 2);
                                        initList(descInt);
                                        if (listener != null) {
                                            listener.refreshOtherPage(3);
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
    }

    //重命名
    public void reNameFolderOrFile(String name) {
        if (bean != null) {
            //要更改为的新的名称
            rename = RenameUtil.rename(bean.getName(), name);
            L.i("重命名新的名称==", rename);
            RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
                private Flowable<BaseReponseResult> flowable;

                @Override
                public void callBack(Retrofit retrofit) {
                    CloudstorageService cloudstorageService = retrofit.create(CloudstorageService.class);

                    if (bean.isFolder()) {
                        if (folderId == 0) {
                            flowable = cloudstorageService.renameFolder(accessToken, rename, bean.getId());

                        } else {
                            flowable = cloudstorageService.renameFolder(accessToken, rename, folderId, bean.getId());

                        }
                    } else {
                        if (folderId == 0) {
                            flowable = cloudstorageService.renameFiles(accessToken, rename, bean.getId());
                        } else {
                            flowable = cloudstorageService.renameFiles(accessToken, rename, folderId, bean.getId());
                        }
                    }
                    flowable
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<BaseReponseResult>() {
                                @Override
                                protected void onError(String msg, int code) {
                                    T.showThort(getContext(), msg == null ? "重命名失败" : msg);
                                }

                                @Override
                                protected void onSuceess(BaseReponseResult result) {
                                    if (result.getCode() == 1) {

                                        T.showThort(getContext(), "重命名成功");
                                        //重命名成功,取消选中状态
                                        dismissOpera();
                                        bean.setName(rename);

                                        fileAdapter.notifyDataSetChanged();
                                    } else {
                                        T.showThort(getContext(), result.getMsg() != null ? result.getMsg() : "重命名失败");
                                    }
                                }
                            });
                }
            }).start();
        }
    }


    //按关键字搜索全部文件夹和文件
    public void searchForAll(){
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(CloudstorageService.class)
                        .getAllFolderAndFiles(accessToken,currentKeyWord)
                        .map(new ApiFunction<MyDiskListBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<MyDiskListBean.ResultEntity>() {
                            @Override
                            protected void onError(String msg, int code) {

                            }

                            @Override
                            protected void onSuceess(MyDiskListBean.ResultEntity files) {

                            }
                        });
            }
        }).start();
    }

}
