/*
 * Shows a class's honors as a paged grid that the user refreshes by pulling down and extends by
 * pulling up. onResume and a pull-down both clear everything and request page 1; a pull-up
 * requests nextPage unless the last response said it was the last page. Each response goes to
 * onClazzHonorCallBack, which appends every non-null item to listData for the grid and, in step,
 * to listPhoto for the full-screen viewer. The counter i numbers items across pages, so a grid
 * position always indexes the matching listPhoto entry; every path that clears both lists also
 * resets i to 0.
 */
package cn.com.talrenor.fra_work_bjkj.fragment.clazzhonor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.activity.clazzhonor.ImagePagerHonorActivity;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.clazzhonor.ClazzHonorAdapter;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzHonorBean;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.ClazzHonorListCallBack;
import cn.com.talrenor.fra_work_bjkj.weight.image.PhotosInfoBean;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.PullToRefreshView;

import com.laojiang.imagepickers.data.MediaDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc：荣誉列表fragment
 */
public class ClazzHonorFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener, ClazzHonorListCallBack {
    /**
     * Request code passed with every honor-list request; the same code is used for the first page
     * and for later pages.
     */
    private static final int REEUEST_HONOR_LIST = 1;
    private PullToRefreshView pullToRefresh;
    private GridView gvHonor;
    private ImageView ivNoData;
    private List<ClazzHonorBean.ResultEntity.ListEntity> listData;
    private int type;
    private ClazzHonorAdapter clazzHonorAdapter;
    private int classId;
    /**
     * nextPage and isLastPage are overwritten by each successful response and steer the next
     * pull-up request.
     */
    private int nextPage;
    private boolean isLastPage;
    private View noData;
    private TextView tvNodate;
    /**
     * Running position given to the next item appended; after a 10-item first page it is 10, so
     * the second page's items get positions 10 onward.
     */
    private int i;
    /**
     * Viewer entries kept parallel to listData, index for index, because both are appended in the
     * same loop.
     */
    private ArrayList<PhotosInfoBean> listPhoto = new ArrayList<>();

    public static ClazzHonorFragment newInstance(int type, int classId) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("classId", classId);
        ClazzHonorFragment fragment = new ClazzHonorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Arguments come only from newInstance; creating the fragment any other way leaves
        // getArguments() null here.
        Bundle arguments = getArguments();
        type = arguments.getInt("type");
        classId = arguments.getInt("classId");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_honor;
    }

    @Override
    protected void initView(View mContentView) {
        pullToRefresh = (PullToRefreshView) findView(R.id.pull_to_refresh);
        gvHonor = (GridView) findView(R.id.gv_honor);
        noData = findView(R.id.no_data);
        ivNoData = (ImageView) findView(R.id.iv_image);
        tvNodate = (TextView) findView(R.id.tv_show_state);
        ivNoData.setImageResource(R.mipmap.pic_bjkj_ryb_bg);
        ivNoData.setVisibility(View.VISIBLE);
        tvNodate.setText("还没有荣誉哦");
        pullToRefresh.setOnFooterRefreshListener(this);
        pullToRefresh.setOnHeaderRefreshListener(this);
        // The adapter keeps this list instance, so later code changes it in place and calls
        // notifyDataSetChanged instead of replacing it.
        listData = new ArrayList<>();
        clazzHonorAdapter = new ClazzHonorAdapter(getContext(), listData);
        gvHonor.setAdapter(clazzHonorAdapter);
        initListener();
    }

    private void initListener() {
        gvHonor.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 显示大图

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<MediaDataBean> imageList = new ArrayList<>();
                MediaDataBean bean = new MediaDataBean();
                bean.setType(0);
                bean.setPosition(0);
                bean.setMediaPath(listPhoto.get(position).getImgUrl());
                imageList.add(bean);
                // Passes the whole listPhoto and the clicked grid position, which is valid only
                // because listPhoto and the grid's listData grow together.
                ImagePagerHonorActivity.start(getActivity(), listPhoto, position, classId);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (!isLastPage) {
            // Requests the page number reported by the previous response; the result arrives
            // through onClazzHonorCallBack or onError.
            ESBJKJHelper.getInstance().getClazzHonorList(getContext(), REEUEST_HONOR_LIST, classId, nextPage, type, this);
        } else {
            // On the last page nothing is requested, so the footer indicator has to be stopped
            // here.
            pullToRefresh.onFooterRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reset the counter and both lists before the page-1 request so positions start again at
        // 0.
        i = 0;
        listPhoto.clear();
        listData.clear();
        ESBJKJHelper.getInstance().getClazzHonorList(getContext(), REEUEST_HONOR_LIST, classId, 1, type, this);
    }

    @Override
    public void onError(int requestCode, int code, String msg) {
        // Both indicators are stopped because the failed request may have come from either a
        // pull-up or a pull-down.
        pullToRefresh.onFooterRefreshComplete();
        pullToRefresh.onHeaderRefreshComplete();
        noData.setVisibility(View.VISIBLE);
        listData.clear();
        listPhoto.clear();
        i = 0;
        clazzHonorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i("请求荣耀参数==", classId + "\n" + type);
        // Every resume reloads from page 1 and discards pages loaded earlier.
        i = 0;
        if (listData != null) {
            listData.clear();
        }
        if (listPhoto != null) {
            listPhoto.clear();
        }
        ESBJKJHelper.getInstance().getClazzHonorList(getContext(), REEUEST_HONOR_LIST, classId, 1, type, this);
    }

    @Override
    public void onClazzHonorCallBack(ClazzHonorBean.ResultEntity cr) {
        L.i("获取班级荣耀列表==", cr.toString());
        pullToRefresh.onFooterRefreshComplete();
        pullToRefresh.onHeaderRefreshComplete();
        // Paging state is taken from the response even when its list is null.
        nextPage = cr.getNextPage();
        isLastPage = cr.isLastPage();
        List<ClazzHonorBean.ResultEntity.ListEntity> list = cr.getList();
        // With a null list, neither the adapter nor the empty view is updated.
        if (list != null) {
            for (ClazzHonorBean.ResultEntity.ListEntity crl : list) {
                if (crl != null) {
                    crl.setPosition(i);
                    PhotosInfoBean infoBean = new PhotosInfoBean(crl.getImageUrl());
                    infoBean.setAlbumId(crl.getId());
                    // Type 1 gets the personal-honor album name; any other type gets the
                    // class-honor one.
                    infoBean.setAlbumName(type == 1 ? "个人荣誉" : "班级荣誉");
                    infoBean.setImageName(crl.getName());
                    infoBean.setCreatedTime(crl.getCreatedTime());
                    infoBean.setPosition(i);
                    infoBean.setType(crl.getType());
                    infoBean.setDetailId(crl.getHonorDetailId());
                    listPhoto.add(infoBean);
                    listData.add(crl);
                    i++;
                }
            }
            clazzHonorAdapter.notifyDataSetChanged();
            // The empty view is decided by the accumulated listData, not by this page alone.
            if (listData.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
        }
    }
}
