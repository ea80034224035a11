/*
 * Lists the departments and people chosen for a new group chat, each with a cancel icon on the
 * right. A department row shows its name and member count with no face image. A person row shows
 * the face and name. A tap on the icon passes the row position, read from the icon's tag, to
 * DeleteListener. The adapter never removes the entry itself.
 */
package cn.com.talrenor.lib_utils.easemanager.adapter.esadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.bean.contact.ESAffirmListBean;
import cn.com.talrenor.lib_utils.weight.mineitem.ESContactItemLayout;

import java.util.List;

/**
 *描述：确认创建群聊的adapter
 */
public class ESGroupAffirmAdapter extends MyBaseAdapter<ESAffirmListBean> implements View.OnClickListener{

    private DeleteListener listener;

    /**
     * listener is required, because onClick calls it without a null check.
     */
    public ESGroupAffirmAdapter(Context context,
                                List multiSelectList, DeleteListener listener) {
        super(context, multiSelectList);
        this.listener = listener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder = ViewHolder.get(context, view, viewGroup, R.layout.layout_group_affirm, i);

        ESContactItemLayout itemLayout = (ESContactItemLayout) holder.getView(R.id.es_contact_layout);
        ESAffirmListBean esAffirmListBean = list.get(i);
        boolean isDepart = esAffirmListBean.isDepart();
        if (isDepart) {
            itemLayout.setNoLeftFace();
            // A department named Sales with a departNum of 5 shows as "Sales (5)".
            itemLayout.setItemName(esAffirmListBean.getName() + " (" +
                    esAffirmListBean.getDepartNum() + ")");
            itemLayout.setRightIcon(R.mipmap.app_search_cancel);
        } else {
            //展示头像
            itemLayout.setHaveFace();
            itemLayout.setLeftFace(esAffirmListBean.getUserFace());
            itemLayout.setItemName(esAffirmListBean.getName());
            itemLayout.setRightIcon(R.mipmap.app_search_cancel);
        }

        ImageView ivRightIconView = itemLayout.getIvRightImagView();
        ivRightIconView.setOnClickListener(this);
        // The tag is reset on each getView, so a recycled row reports its current position when
        // tapped.
        ivRightIconView.setTag(i);
        return holder.getConvertView();
    }

    @Override
    public void onClick(View view) {
        // Unboxes the Integer tag set in getView. Removing the entry and refreshing the list are
        // left to the listener.
        listener.onDelete(view, (int) view.getTag());
    }

    public interface DeleteListener {
        void onDelete(View view, int position);
    }
}
