/*
 * Serializable model of one circle post, built with chained setters and read when binding holders.
 * It carries poster data, zone and dynamic ids, and a type string alongside optional link, music,
 * video, article and photo payloads. It also holds favort and comment lists plus expand and
 * forward flags. hasFavort, hasComment and isZan derive display state from these fields.
 */
package test.circle.bean;

import java.io.Serializable;
import java.util.List;

public class CircleItem implements Serializable {
    /**
     * String type codes for the type field. They share values with BaseCircleHolder's integer
     * codes except for text.
     */
    public static final String TYPE_TEXT = "0";
    public static final String TYPE_URL = "1";
    public static final String TYPE_IMG = "2";
    public static final String TYPE_VIDEO = "3";
    public static final String TYPE_MUSIC = "4";
    public static final String TYPE_ARTICAL = "6";
    /**
     * Public field that no method in this class reads or sets. It is separate from both type and
     * dynamicType.
     */
    public int itemType;

    private String name;
    private String headImag;
    private String message;//发布消息的时候的消息
    private long createTime;
    private long zoneId;
    private long dynamicId;

    /**
     * There is no getter; it is read only through isZan, which treats exactly 1 as true.
     */
    private int dynamicPraise;

    /**
     * Integer type kept apart from the String type field; nothing in this class relates the two.
     */
    private int dynamicType;
    private String type;//显示内容的类型
    private String content;//显示的内容
    private LinkItem linkItem;
    private MusicItem musicItem;
    private VideoItem videoItem;
    private ArticalItem articalItem;
    private List<PhotoInfo> photoInfos;

    private List<FavortItem> favortItems;
    private List<CommentItem> commentItems;
    private User user;
    private boolean isExpand;
    private boolean isTranspond;
    private User transpondedUser;
    private String isTranspondedContent;
    /**
     * Public and starts true; nothing in this class changes it.
     */
    public boolean canZan = true;


    public String getMessage() {
        return message;
    }

    public CircleItem setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getDynamicType() {
        return dynamicType;
    }

    public CircleItem setDynamicPraise(int dynamicPraise) {
        this.dynamicPraise = dynamicPraise;
        return this;
    }

    public CircleItem setDynamicType(int dynamicType) {
        this.dynamicType = dynamicType;
        return this;
    }

    public ArticalItem getArticalItem() {
        return articalItem;
    }

    public CircleItem setArticalItem(ArticalItem articalItem) {
        this.articalItem = articalItem;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getIsTranspondedContent() {
        return isTranspondedContent;
    }

    public CircleItem setIsTranspondedContent(String isTranspondedContent) {
        this.isTranspondedContent = isTranspondedContent;
        return this;
    }

    public CircleItem setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    public String getContent() {
        return content;
    }

    public CircleItem setContent(String content) {
        this.content = content;
        return this;
    }

    public String getName() {
        return name;
    }

    public CircleItem setName(String name) {
        this.name = name;
        return this;
    }

    public String getHeadImag() {
        return headImag;
    }

    public CircleItem setHeadImag(String headImag) {
        this.headImag = headImag;
        return this;
    }

    public long getZoneId() {
        return zoneId;
    }

    public CircleItem setZoneId(long zoneId) {
        this.zoneId = zoneId;
        return this;
    }

    public long getDynamicId() {
        return dynamicId;
    }

    public CircleItem setDynamicId(long dynamicId) {
        this.dynamicId = dynamicId;
        return this;
    }

    public String getType() {
        return type;
    }

    public CircleItem setType(String type) {
        this.type = type;
        return this;
    }

    public LinkItem getLinkItem() {
        return linkItem;
    }

    public CircleItem setLinkItem(LinkItem linkItem) {
        this.linkItem = linkItem;
        return this;
    }

    public MusicItem getMusicItem() {
        return musicItem;
    }

    public CircleItem setMusicItem(MusicItem musicItem) {
        this.musicItem = musicItem;
        return this;
    }

    public VideoItem getVideoItem() {
        return videoItem;
    }

    public CircleItem setVideoItem(VideoItem videoItem) {
        this.videoItem = videoItem;
        return this;
    }

    public List<PhotoInfo> getPhotoInfos() {
        return photoInfos;
    }

    public CircleItem setPhotoInfos(List<PhotoInfo> photoInfos) {
        this.photoInfos = photoInfos;
        return this;
    }

    public List<FavortItem> getFavortItems() {
        return favortItems;
    }

    public CircleItem setFavortItems(List<FavortItem> favortItems) {
        this.favortItems = favortItems;
        return this;
    }

    public List<CommentItem> getCommentItems() {
        return commentItems;
    }

    public CircleItem setCommentItems(List<CommentItem> commentItems) {
        this.commentItems = commentItems;
        return this;
    }

    public User getUser() {
        return user;
    }

    public CircleItem setUser(User user) {
        this.user = user;
        return this;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public CircleItem setExpand(boolean expand) {
        isExpand = expand;
        return this;
    }

    public boolean isTranspond() {
        return isTranspond;
    }

    public CircleItem setTranspond(boolean transpond) {
        isTranspond = transpond;
        return this;
    }

    public User getTranspondedUser() {
        return transpondedUser;
    }

    public CircleItem setTranspondedUser(User transpondedUser) {
        this.transpondedUser = transpondedUser;
        return this;
    }

    /**
     * Null and empty lists both count as none, so callers need no separate null check.
     */
    public boolean hasFavort() {
        return favortItems != null && favortItems.size() > 0;
    }

    public boolean hasComment() {
        return commentItems != null && commentItems.size() > 0;
    }

    public boolean isZan() {
        // Only a value of 1 gives true; 0, 2 or any other value gives false.
        return dynamicPraise==1?true:false;
    }

    /**
     * name, headImag, message, createTime, dynamicType, content, articalItem, photo-independent
     * praise state and canZan are left out of this text.
     */
    @Override
    public String toString() {
        return "CircleItem{" +
                "zoneId=" + zoneId +
                ", dynamicId=" + dynamicId +
                ", type='" + type + '\'' +
                ", linkItem=" + linkItem +
                ", musicItem=" + musicItem +
                ", videoItem=" + videoItem +
                ", photoInfos=" + photoInfos +
                ", favortItems=" + favortItems +
                ", commentItems=" + commentItems +
                ", user=" + user +
                ", isExpand=" + isExpand +
                ", isTranspond=" + isTranspond +
                ", transpondedUser=" + transpondedUser +
                '}';
    }
}
