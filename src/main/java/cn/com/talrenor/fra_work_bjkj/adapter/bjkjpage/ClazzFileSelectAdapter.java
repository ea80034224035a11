/*
 * Shows file categories in a list, each row with its name and, when the entry is selected, a check
 * mark and a selected name. Rows come from the inherited list through the ViewHolder helper, which
 * receives convertView and the row layout.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzFileCategoryBean;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;

import java.util.List;

/**
 *      选择文件分类的适配器
 */

public class ClazzFileSelectAdapter extends MyBaseAdapter<ClazzFileCategoryBean.ResultEntity> {



    public ClazzFileSelectAdapter(Context context, List list) {

        super(context,list);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_clazz_file_select_adapter, position);
        ImageView ivDuihao=holder.getView(R.id.iv_duihao);
        TextView tvName=holder.getView(R.id.tv_name);

        // A null entry leaves the row's views as the helper returned them.
        ClazzFileCategoryBean.ResultEntity resultEntity=list.get(position);

        if(resultEntity!=null){
            // Both branches set the icon visibility and the selected state, because a row view may
            // be reused from another entry.
            if(resultEntity.isSelect()){
                ivDuihao.setVisibility(View.VISIBLE);
                ivDuihao.setImageResource(R.mipmap.icon_select_duihao);
                tvName.setSelected(true);
            }else{
                ivDuihao.setVisibility(View.GONE);
                tvName.setSelected(false);
            }
            String name=resultEntity.getName();
            // A null name leaves whatever text the view already holds.
            if(name!=null){
                tvName.setText(name);
            }
        }

        return holder.getConvertView();
    }
}
