// Stand-in for the image picker library's VideoDetailActivity (com.laojiang.imagepickers): plays one
// local or remote video full screen with the platform's VideoView and media controls.
package com.laojiang.imagepickers.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.laojiang.imagepickers.R;
import com.laojiang.imagepickers.base.activity.ImagePickerBaseActivity;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.widget.ImagePickerActionBar;

import java.io.File;

public class VideoDetailActivity extends ImagePickerBaseActivity {

    private MediaDataBean mDataBean;
    private VideoView mVideoView;
    private int mResumePosition;

    public static void start(Activity activity, MediaDataBean dataBean) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra("data", dataBean);
        activity.startActivity(intent);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        mDataBean = getIntent().getParcelableExtra("data");
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.imagepicker_activity_video_detail;
    }

    @Override
    protected void initUI(View contentView) {
        ImagePickerActionBar actionBar = findView(R.id.acb_imagepicker_video_detail);
        actionBar.hidePreview();
        mVideoView = findView(R.id.vv_imagepicker_video_detail);
        String path = mDataBean != null ? mDataBean.getMediaPath() : null;
        actionBar.setTitle(path != null ? new File(path).getName() : "");
        MediaController controller = new MediaController(this);
        controller.setAnchorView(mVideoView);
        mVideoView.setMediaController(controller);
    }

    @Override
    protected void initData() {
        if (mDataBean != null && mDataBean.getMediaPath() != null) {
            mVideoView.setVideoPath(mDataBean.getMediaPath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.seekTo(mResumePosition);
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumePosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
    }

    @Override
    protected void onClick(View v, int id) {
    }
}
