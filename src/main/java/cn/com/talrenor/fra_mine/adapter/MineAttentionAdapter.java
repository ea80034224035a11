/*
 * Binds a list of followed users to rows that show an avatar, a name, a company name and a follow
 * button. Clicks on that button are passed on to the listener given to the constructor. Each
 * button carries its row position as its tag so the listener can find the item. The button's
 * selected state and label come from the item's isSeleted flag.
 */
package cn.com.talrenor.fra_mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_mine.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.bean.httpbean.ESGetAttentionList;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.List;

/**
 * 我的关注Adapter
 */

public class MineAttentionAdapter extends MyBaseAdapter<ESGetAttentionList.AttentionUser> implements View.OnClickListener{
    private View.OnClickListener listener;
    /**
     * The listener may be null; in that case button clicks are simply dropped in onClick.
     */
    public MineAttentionAdapter(Context context, List list, View.OnClickListener listener) {
        super(context, list);
        this.listener =listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = ViewHolder.get(context, view, viewGroup, R.layout.layout_mine_attention, position);
        ImageView ivLeft = holder.getView(R.id.iv_left_userface);
        TextView tvButton = holder.getView(R.id.tv_attention_button);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvCompanyName = holder.getView(R.id.tv_company_name);
        //设置数据
        ESGetAttentionList.AttentionUser attentionUser = list.get(position);
        GlideUtls.glideDefaultHead(context,attentionUser.getUserFace(),ivLeft);
        tvName.setText(attentionUser.getName());
        tvCompanyName.setText(attentionUser.getCompanyName());
        // The tag and click handler are set on every bind, so a row view that is bound again never
        // keeps an older position.
        tvButton.setTag(position);
        tvButton.setOnClickListener(this);
        // When isSeleted is true, the button is selected and reads "关注". When it is false, the
        // button is unselected and reads "已关注".
        if (attentionUser.isSeleted()){
            tvButton.setSelected(true);
            tvButton.setText("关注");
        }else{
            tvButton.setSelected(false);
            tvButton.setText("已关注");
        }
        return holder.getConvertView();
    }

    @Override
    public void onClick(View view) {
        // Forwards the button itself, so the receiver can read the position from its tag.
        if (listener!=null){
            listener.onClick(view);
        }
    }
}
