/*
 * Shows each grade-and-class entry as a name row with a check mark, using the item's selected flag
 * to pick the lit or unlit check image. The adapter only displays the flag; code outside it must
 * change isSelected and refresh the list.
 */
package cn.com.talrenor.fra_work.adapter.homework.push;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.SelectTeacherClazzBean;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;

import java.util.List;

public class SelectClazzAdapter extends MyBaseAdapter<SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity> {

  private static final int TYPE_COMMENT = 1;
  private static final int TYPE_MORE = 2;

  public SelectClazzAdapter(Context context, List list) {
    super(context, list);
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder =
        ViewHolder.get(context, convertView, parent, R.layout.item_course, position);
    ImageView ivDuihao = (ImageView) holder.getView(R.id.iv_duihao);
    // The check image is made visible on every row, so selection shows only in which drawable it
    // holds, never by hiding it.
    ivDuihao.setVisibility(View.VISIBLE);//显示对号布局
    TextView tvName = (TextView) holder.getView(R.id.tv_name);
    SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity selectClazzBean = list.get(position);
    // Grade and class names are joined with no separator between them.
    tvName.setText(selectClazzBean.getGradeName()+selectClazzBean.getClassName());
    if (selectClazzBean.isSelected()) {
      ivDuihao.setImageResource(R.drawable.icon_select_duihao_on);//点燃对号
    } else {
      ivDuihao.setImageResource(R.drawable.icon_select_duihao_false);
    }
    return holder.getConvertView();
  }
}
