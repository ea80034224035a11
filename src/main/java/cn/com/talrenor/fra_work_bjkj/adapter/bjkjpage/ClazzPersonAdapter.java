/*
 * Lists class members with an avatar, a name and an optional course name, and shows a role label
 * only where a new role group starts. The label depends on the current entry's type and on the
 * type of the entry before it, so the list is expected to be ordered with members of the same type
 * next to each other. Rows come from the inherited list through the ViewHolder helper.
 */
package cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.bean.clazzperson.CommonPersonInfoBean;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.List;

/**
 *      班级成员的适配器
 */

public class ClazzPersonAdapter extends MyBaseAdapter<CommonPersonInfoBean> {



    public ClazzPersonAdapter(Context context, List list) {

        super(context,list);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_clazz_person, position);
        TextView tvType=holder.getView(R.id.tv_type);
        ImageView ivImage=holder.getView(R.id.circle_image);
        TextView tvName=holder.getView(R.id.tv_name);
        TextView tvCourseName=holder.getView(R.id.tv_course_name);

        CommonPersonInfoBean resultEntity=list.get(position);

        if(resultEntity!=null){
            // The avatar is loaded from the user's face URL.
            GlideUtls.glideDefaultHead(context,resultEntity.getUserFace(),ivImage);
            // A null name is shown as empty text.
            tvName.setText(resultEntity.getName()==null?"":resultEntity.getName());
            String courseName=resultEntity.getCourseName();
            // A null course name hides the course view; any other value, even an empty one, shows
            // it.
            if(courseName!=null){
                tvCourseName.setText(courseName);
                tvCourseName.setVisibility(View.VISIBLE);
            }else{
                tvCourseName.setVisibility(View.GONE);
            }
            // type: 2 教师, 3 班主任, 1 不显示身份标签
            if(resultEntity.getType()==1){
                // Later checks can show the label again, but only for positions above 0 with a
                // type other than 1, so type 1 stays hidden.
                tvType.setVisibility(View.GONE);
            }

            /** 第一条位置显示身份标签 */
            if(position==0&&resultEntity.getType()==3){
                tvType.setVisibility(View.VISIBLE);
                tvType.setText("班主任");
            }else if(position==0&&resultEntity.getType()==2){
                tvType.setVisibility(View.VISIBLE);
                tvType.setText("教师");
            }
            /** 身份与上一条不同时才显示标签 */
            if(position>0&&list.get(position-1).getType()==resultEntity.getType()){
                // Example: types 3, 2, 2, 1 give the labels 班主任, 教师, hidden and hidden, because
                // row 2 matches row 1 and row 3 has type 1.
                tvType.setVisibility(View.GONE);
            }else if(position>0&&resultEntity.getType()!=1&&list.get(position-1).getType()!=resultEntity.getType()){
                // Only types 2 and 3 set text here; any other type is made visible with whatever
                // text the reused view already holds.
                tvType.setVisibility(View.VISIBLE);
                if(resultEntity.getType()==2){
                    tvType.setText("教师");
                }else if(resultEntity.getType()==3){
                    tvType.setText("班主任");
                }
            }


        }

        return holder.getConvertView();
    }
}
