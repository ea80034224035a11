/*
 * Binds one row per permission entry, showing the entry's name and a tick image. The tick's
 * drawable is picked from the entry's selected flag, its teacher flag and its module id. Rows are
 * reused, so on every call the tick is made visible and given a drawable.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjmanage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.CooperatePermessionListBean;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;

import java.util.List;

public class SelectManagePermessionAdapter extends MyBaseAdapter<CooperatePermessionListBean.ResultEntity> {

    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_MORE = 2;
    public SelectManagePermessionAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout
                .item_select, position);
        ImageView ivDuihao = holder.getView(R.id.iv_duihao);
        ivDuihao.setVisibility(View.VISIBLE);
        TextView tvName = holder.getView(R.id.tv_name);

        CooperatePermessionListBean.ResultEntity resultEntity = list.get(position);
        tvName.setText(resultEntity.getName());
        boolean isTeacher = resultEntity.isTeacher();
        // There are three cases: a selected teacher entry whose module id is "work" or "resource"
        // gets the gray tick, any other selected entry gets the on tick, and an unselected entry
        // gets the false tick whatever its other fields are.
        if(resultEntity.isSelected()) {
            if(isTeacher&&(resultEntity.getModuleId().equals("work")||resultEntity.getModuleId().equals("resource"))){
                ivDuihao.setImageResource(R.drawable.icon_select_duihao_gray);
            }else {
                ivDuihao.setImageResource(R.drawable.icon_select_duihao_on);
            }
        }else {
            ivDuihao.setImageResource(R.drawable.icon_select_duihao_false);
        }
        return holder.getConvertView();
    }


}
