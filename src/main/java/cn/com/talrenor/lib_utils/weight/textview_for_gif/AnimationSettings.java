package cn.com.talrenor.lib_utils.weight.textview_for_gif;

/**
 * How an AnimatedImageSpan plays its frames: the time each frame shows and whether it starts
 * again after the last frame.
 */
public class AnimationSettings {

    private int frameDelay = 100;
    private boolean loop = true;

    public int getFrameDelay() {
        return frameDelay;
    }

    public AnimationSettings setFrameDelay(int frameDelay) {
        this.frameDelay = frameDelay;
        return this;
    }

    public boolean isLoop() {
        return loop;
    }

    public AnimationSettings setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }
}
