/*
 * Builds the profile tab. initView binds the title, the profile header and the menu rows, and
 * registers each clickable view through addClick. It fills the name, user name and company from
 * string preferences, which default to empty. initData loads the avatar string read there through
 * GlideUtls, and onResume reads it again from preferences so that a changed value shows on return.
 * onClick picks its action by comparing the clicked view with the stored fields: it opens the
 * profile or settings screen, opens MineFansListActivity with 1 for the attention row or 2 for the
 * fans row, or opens MineZxingActivity. The news row only logs.
 */
package cn.com.talrenor.fra_mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_mine.activity.MineFansListActivity;
import cn.com.talrenor.fra_mine.activity.MineMainSettingActivity;
import cn.com.talrenor.fra_mine.activity.MineUserInfoSetActivity;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.mineitem.ESImageTextItemLayout;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;
import cn.com.talrenor.lib_utils.weight.zxing.MineZxingActivity;

import com.hyphenate.easeui.utils.PreferenceUtils;

import java.util.List;

public class MainMineFragment extends BaseFragment {
    private ImageView ivHead, ivZxing;
    private TextView tvUnit, tvUser, tvName;
    private List<ImageView> ivList;

    private ESImageTextItemLayout esMineNews, esMineSetting, esMineAttention, esMineFans;
    private ESMineTitleView titleView;
    private int[] titleIcons;
    private RelativeLayout rlPersonInfo;
    /**
     * Read once in initView and used only by initData. Later reloads in initRefresh read the
     * preference again and do not update this field.
     */
    private String headStr;


    @Override
    protected int getContentViewId() {
        return R.layout.main_fragment_mine;
    }

    @Override
    protected void initView(View mContentView) {
        isShowNetWorkState = false;
        titleView = (ESMineTitleView) findView(R.id.escomm_titles);
        titleView.setTextTitle("我的", 1);
        rlPersonInfo = (RelativeLayout) findView(R.id.rl_person_info);
        esMineSetting = (ESImageTextItemLayout) findView(R.id.item_setting);
        esMineNews = (ESImageTextItemLayout) findView(R.id.item_news);
        esMineAttention = (ESImageTextItemLayout) findView(R.id.item_attention);
        esMineFans = (ESImageTextItemLayout) findView(R.id.item_fans);
        ivZxing = (ImageView) findView(R.id.iv_zxing);
        // onClick has a branch for each of these six views, so a new row needs both an addClick
        // call here and a matching branch there.
        addClick(rlPersonInfo);
        addClick(esMineSetting);
        addClick(esMineNews);
        addClick(esMineAttention);
        addClick(esMineFans);
        addClick(ivZxing);

        ivHead = (ImageView) findView(R.id.iv_person_img);
        tvName = (TextView) findView(R.id.tv_Name);
        tvUser = (TextView) findView(R.id.tv_user);
        tvUnit = (TextView) findView(R.id.tv_unit);

        // A missing key yields an empty string. The text views then show blanks, and tvUser shows
        // only its label prefix.
        headStr = PreferenceUtils.getPrefString(getContext(), "person_userface", "");
        String name = PreferenceUtils.getPrefString(getContext(), "person_name", "");
        String companyName = PreferenceUtils.getPrefString(getContext(), "person_companyname", "");
        String userName = PreferenceUtils.getPrefString(getContext(), "person_username", "");

        tvName.setText(name);
        tvUser.setText("用户名：" + userName);
        tvUnit.setText(companyName);


    }

    @Override
    protected void initData() {
        GlideUtls.glideDefaultHeadRound(esContext, headStr, ivHead);
    }

    @Override
    public void onResume() {
        super.onResume();
        // ivHead is null until initView has run, so the avatar reload is skipped before then.
        if (ivHead != null)
            initRefresh();
    }

    private void initRefresh() {
        String userface = PreferenceUtils.getPrefString(esContext, "person_userface", "");
        GlideUtls.glideDefaultHeadRound(esContext, userface, ivHead);
    }

    @Override
    protected void onClick(View v, int id) {
        // Views are matched against the fields stored in initView, and the first matching branch
        // wins. A click on any other view does nothing.
        if (v.equals(rlPersonInfo)) {
            L.i("个人信息");
            MineUserInfoSetActivity.start(getContext());
        } else if (v.equals(esMineSetting)) {
            L.i("设置");

            MineMainSettingActivity.start(esActivity);

        } else if (v.equals(esMineNews)) {
            L.i("消息");

        } else if (v.equals(esMineAttention)) {
            L.i("关注");
            MineFansListActivity.start(getContext(), 1);

        } else if (v.equals(esMineFans)) {
            L.i("粉丝");
            MineFansListActivity.start(getContext(), 2);

        } else if (v.equals(ivZxing)) {
            L.i("二维码");
            MineZxingActivity.start(getContext(), nameMyself);

        }
    }

}
