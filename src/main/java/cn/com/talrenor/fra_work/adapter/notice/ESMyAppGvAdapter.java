/*
 * Lays out app tiles, each with an icon, a name and a corner button. The button's image and click
 * action depend on flags set by the caller: whether corner buttons show, whether this is the
 * user's own app list, and whether the last tile shows. Corner clicks reach a CallBackViewListener
 * with the tile root, the button and the position. Items can be appended, or marked with setRemove
 * and then taken out by remove(). The flag setters do not refresh, so they take effect on the next
 * bind.
 */
package cn.com.talrenor.fra_work.adapter.notice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.bean.work.ESAppBean;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;

import java.util.List;

public class ESMyAppGvAdapter extends MyBaseAdapter<ESAppBean> {
    private CallBackViewListener listener;
    private boolean isShowButton;//是否显示右上角按钮
    private boolean isMyApp;//是否为我的应用(删除)
    private int iconsId;//按钮id
    private boolean isVisible = true;//最后一个item是否显示，"+"
    private int remove_position;

    public ESMyAppGvAdapter(Context esContext, List<ESAppBean> appList) {
        super(esContext, appList);
    }

    public ESMyAppGvAdapter(Context context, List list, CallBackViewListener listener) {
        super(context, list);
        this.listener = listener;

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = ViewHolder.get(context, view, viewGroup, R.layout.layout_work_app, i);

        ImageView appIcon = (ImageView) holder.getView(R.id.iv_app_icon);//app图标
        TextView appName = (TextView) holder.getView(R.id.tv_app_name);//app名称
        ImageView rightButton = (ImageView) holder.getView(R.id.iv_right_button);//右上角的按钮
        RelativeLayout rlParentView = (RelativeLayout) holder.getView(R.id.rl_parent_view);//根布局背景色布局
        RelativeLayout rl_item = (RelativeLayout) holder.getView(R.id.rl_item);//根布局

        ESAppBean esAppBean = list.get(i);

        // A non-zero getLogoResult is used in place of the getAppLogo value.
        if (esAppBean.getLogoResult() != 0) {
            GlideUtls.glideCommonRound(context, esAppBean.getLogoResult(), appIcon);
        } else {
            GlideUtls.glideCommonRound(context, esAppBean.getAppLogo(), appIcon);//设置app图标
        }

        appName.setText(esAppBean.getAppName());//设置app名字

        RelativeLayout.LayoutParams vl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//布局高度(创造正方形)
        // The tile size is the screen width less 10 dp twice and 5 dp three times, split four
        // ways. On a 1080 px screen where dip2px gives 30 and 15 px, (1080 - 60 - 45) / 4 = 243.
        // The background then gets 243 - 81 = 162 px and the icon 243 - 2*54 = 135 px.
        int heightSize = (SystemComUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 10) * 2 - (DensityUtil.dip2px(context, 5) * 3)) / 4;
        vl.height = heightSize - DensityUtil.dip2px(context, 27);
        rlParentView.setLayoutParams(vl);

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//图片高度
        rl.height = heightSize - DensityUtil.dip2px(context, 18) * 2;
        appIcon.setLayoutParams(rl);

        //设置是否显示右上角按钮
        rlParentView.setVisibility(View.VISIBLE);
        // Both views are set visible before the checks because a reused tile may have been hidden
        // by the last-item branch below.
        rl_item.setVisibility(View.VISIBLE);
        if (esAppBean.isShowRightButton()) {
            if (isShowButton) {
                rightButton.setImageResource(iconsId);
                rightButton.setVisibility(View.VISIBLE);
                rlParentView.setBackgroundResource(R.color.app_bg);
                rl_item.setBackgroundResource(R.color.app_bg);

                //如果isVisible = false，则最后一个item隐藏
                if (!this.isVisible && i == (list.size() - 1)) {
                    rlParentView.setVisibility(View.GONE);
                    rl_item.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                } else {
                    rlParentView.setVisibility(View.VISIBLE);
                    rl_item.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);
                }
            } else {
                rlParentView.setBackgroundResource(R.color.app_white);
                rl_item.setBackgroundResource(R.color.app_white);
                rightButton.setVisibility(View.GONE);
            }
        } else {
            rightButton.setVisibility(View.GONE);
        }

        //判断是我的应用里的app还是全部应用里的app
        if (isMyApp) {
            // 我的应用里的app，都显示为删除的按钮
            rightButton.setOnClickListener(new RightTopButtonListener(rl_item, rightButton, i));

            // In the own-list case every tile's corner button gets the delete icon and a click
            // listener, whatever the item's add state.
            rightButton.setImageResource(R.mipmap.icon_app_delelte);
        } else {
            //全部应用里的app，如果app未被添加，显示添加的按钮；如果已经添加，显示为选中的按钮
            if (!esAppBean.isAddState()) {
                rightButton.setOnClickListener(new RightTopButtonListener(rl_item, rightButton, i));
                rightButton.setImageResource(R.mipmap.icon_app_add);
            } else {
                // Clearing matters because a reused button may still hold a listener from a tile
                // not yet added; an added app's check mark then does nothing when tapped.
                rightButton.setOnClickListener(null);
                rightButton.setImageResource(R.mipmap.icon_app_duihao);
            }
        }

        return holder.getConvertView();
    }


    /**
     * 设置是否删除item
     *
     * @param isMyApp
     */
    public void setMyApp(boolean isMyApp) {
        this.isMyApp = isMyApp;
    }

    /**
     * 设置是否显示右上角按钮
     *
     * @param isShowButton true，显示按钮
     */
    public void setShowButton(boolean isShowButton) {
        this.isShowButton = isShowButton;
    }

    public void setRightButton(int icon) {
        this.iconsId = icon;
    }

    // 添加新的App
    public void addItem(ESAppBean mShua) {
        // Appends to the shared list and refreshes at once, unlike the flag setters.
        list.add(mShua);
        notifyDataSetChanged();
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * 设置要删除的对象
     *
     * @param positon 要删除的位置
     */
    public void setRemove(int positon) {
        // Only records the index and redraws; nothing is removed until remove() is called.
        remove_position = positon;
        notifyDataSetChanged();
    }

    // 删除提供的对象
    public void remove() {
        // An out-of-range index, including the -1 left by an earlier remove(), leaves the list
        // unchanged. The index is then reset to -1, so a repeated remove() does nothing.
        if (remove_position >= 0 && remove_position < list.size()) {
            list.remove(remove_position);
        }
        remove_position = -1;
        notifyDataSetChanged();
    }


    public interface CallBackViewListener {
        /**
         * 按钮点击后的回调
         */
        void callBack(View rlParentView, View rightButton, int position);

    }

    private class RightTopButtonListener implements View.OnClickListener {

        private ImageView rightButton;//右上角按钮
        private int i;//item位置
        /**
         * Holds the rl_item view passed in from getView.
         */
        private RelativeLayout rlParentView;

        public RightTopButtonListener(RelativeLayout rlParentView, ImageView rightButton, int i) {
            this.rlParentView = rlParentView;
            this.rightButton = rightButton;
            this.i = i;
        }

        @Override
        public void onClick(View view) {
            // The listener given to the three-argument constructor must be present, since it is
            // called here without a null check.
            listener.callBack(this.rlParentView, this.rightButton, this.i);
        }
    }

}
