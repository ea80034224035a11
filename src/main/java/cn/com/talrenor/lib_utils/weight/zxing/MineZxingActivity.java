/*
 * Shows the current user's QR code with an avatar picture, and a name under it. start() launches
 * the screen and puts a string in the "minezxing" extra, which beforSetContentView reads back.
 * initView binds the title bar and views and registers the back arrow for clicks. initData picks
 * the avatar and builds the code image with CodeUtils.createImage. It uses the user id, avatar URL
 * and name from the base class. onClick closes the screen when the back arrow is tapped.
 */
package cn.com.talrenor.lib_utils.weight.zxing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.library.slidingfinish.AnimationUtil;
import cn.com.talrenor.lib_utils.library.zxing.activity.CodeUtils;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 我的二维码页面
 */

public class MineZxingActivity extends BaseActivity {
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TextView tvZxingTitle;
    private ImageView ivZxing;
    private String zxingStr;

    /**
     * Static launcher. The extra key "minezxing" must match the key read in beforSetContentView,
     * or the string arrives as null. The AnimationUtil call runs after startActivity so it applies
     * to this transition.
     */
    public static void start(Context context, String zxingStr) {
        Intent intent = new Intent(context, MineZxingActivity.class);
        intent.putExtra("minezxing", zxingStr);
        context.startActivity(intent);
        AnimationUtil.getInstance(context).setAnimation();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.mine_zxing_activity;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // This is null when the activity is started without going through start().
        zxingStr = getIntent().getStringExtra("minezxing");
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        AnimationUtil.getInstance(esContext).setSlidingFinish();
        titleBar = (ESMineTitleView) findView(R.id.es_title_zxing);
        // setHaveBack returns the back arrow view. Passing it to addClick is what routes its taps
        // into onClick below.
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        titleBar.setTextTitle(getString(R.string.mine_zxing_title), 0);
        titleBar.setTextTileSize(getResources().getInteger(R.integer.integer_item_right_textsize_14));
        tvZxingTitle = (TextView) findView(R.id.tv_zxing_title);
        ivZxing = (ImageView) findView(R.id.iv_zxing);

    }

    @Override
    protected void initData() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With no avatar URL, the bundled default head is decoded at once and the code is built
        // without waiting on a network load.
        if (userFaceMyself.isEmpty()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_head_default, options);
            // The encoded text is "u" plus the user id, so id 42 gives "u42". Both sides are 188dp
            // converted to pixels, which keeps the image square.
            Bitmap mBitmap = CodeUtils.createImage("u" + userIdMyself, DensityUtil.dip2px(esContext, 188), DensityUtil.dip2px(esContext, 188), bitmap);
            ivZxing.setImageBitmap(mBitmap);
            tvZxingTitle.setText(nameMyself);
        } else {
            // Glide loads the avatar asynchronously. The QR image and the name are set only later,
            // in one of the two callbacks below.
            Glide.with(esContext)
                    .load(userFaceMyself)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // A null bitmap leaves both the image and the name unset.
                            if (resource != null) {
                                Bitmap bitmap = CodeUtils.createImage("u" + userIdMyself, DensityUtil.dip2px(esContext, 188), DensityUtil.dip2px(esContext, 188),resource);
                                ivZxing.setImageBitmap(bitmap);
                                tvZxingTitle.setText(nameMyself);
                            }

                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // A failed load falls back to the same default head as the empty-URL
                            // branch, so the user still gets a usable code.
                            Bitmap head = BitmapFactory.decodeResource(getResources(), R.mipmap.app_head_default);
                            Bitmap bitmap = CodeUtils.createImage("u" + userIdMyself, DensityUtil.dip2px(esContext, 188), DensityUtil.dip2px(esContext, 188), head);
                            ivZxing.setImageBitmap(bitmap);
                            tvZxingTitle.setText(nameMyself);
                        }

                    });
        }
    }

    @Override
    protected void onClick(View v, int id) {
        // Only the back arrow is handled, and any other registered view is ignored.
        if (v.equals(ivBack)) {
            finish();
        }
    }

}
