/*
 * Music payload of a circle item: the BaseItem fields plus an author name, settable by chaining.
 */
package test.circle.bean;

public class MusicItem extends BaseItem {

    private String musicAuthor;

    public String getMusicAuthor() {
        return musicAuthor;
    }

    public MusicItem setMusicAuthor(String musicAuthor) {
        this.musicAuthor = musicAuthor;
        return this;
    }
}
