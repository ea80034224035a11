/*
 * Shows a notice's recipient list in a GridView. newInstance stores the list in the arguments as
 * Serializable, beforSetContentView reads it back into reciveList, and initView hands that list to
 * ESNoticeReciveAdapter, so the read must happen before the view is built.
 */
package cn.com.talrenor.fra_work.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.adapter.notice.ESNoticeReciveAdapter;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeDetailBean;

import java.io.Serializable;
import java.util.List;

public class ESNoticeReciverListFragment extends BaseFragment{
    private GridView grideView;
    private List<ESNoticeDetailBean.ResultEntity.NoticeUserListEntity> reciveList;
    private ESNoticeReciveAdapter esNoticeReciveAdapter;

    public static ESNoticeReciverListFragment newInstance(List<ESNoticeDetailBean.ResultEntity.NoticeUserListEntity> reciveList) {
        Bundle args = new Bundle();
        // The cast throws ClassCastException here if the given list's class does not implement
        // Serializable.
        args.putSerializable("reciveList", (Serializable) reciveList);
        ESNoticeReciverListFragment fragment = new ESNoticeReciverListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Bundle arguments = getArguments();
        try {
            // Any failure while reading is printed and leaves reciveList null, and that null is
            // what initView gives the adapter.
            reciveList = (List<ESNoticeDetailBean.ResultEntity.NoticeUserListEntity>) arguments.getSerializable("reciveList");
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_notice_recive;
    }

    @Override
    protected void initView(View mContentView) {
        grideView = (GridView) findView(R.id.gridView);

        esNoticeReciveAdapter = new ESNoticeReciveAdapter(getContext(),reciveList);
        grideView.setAdapter(esNoticeReciveAdapter);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {

    }
}
