package test.circle.adapter.viewholder;

import android.view.View;
import android.view.ViewStub;

import cn.com.talrenor.lib_utils.weight.musicplayer.ESMusicPlayerView;

/**
 * Holder for music posts; the viewStub becomes the music player.
 */
public class MusicViewHolder extends BaseCircleHolder {
    /**
     * Set by initSubView, which runs inside the base constructor, so it has no initializer.
     */
    public ESMusicPlayerView musicPlayerView;

    public MusicViewHolder(View itemView) {
        super(itemView, TYPE_MUSIC);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        musicPlayerView = StubBody.replace(viewStub, new ESMusicPlayerView(itemView.getContext()));
    }
}
