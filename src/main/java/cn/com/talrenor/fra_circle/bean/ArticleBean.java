/*
 * A plain data holder for one article record, with each private field exposed through a getter and
 * setter pair and no checks or logic between them. Several fields are typed Object rather than a
 * number or string, so readers of those values must check for null and cast. The int and long
 * fields read as 0 until set, while the Object fields read as null.
 */
package cn.com.talrenor.fra_circle.bean;

public class ArticleBean {

    private int id;
    private int zoneId;
    private int companyId;
    /**
     * Typed Object, so the stored value may be any type or null, and getRelayArticleId gives no
     * guarantee of a number.
     */
    private Object relayArticleId;
    private int articleCategoryId;
    private String title;
    private String content;
    private Object articleIntro;
    /**
     * An int flag rather than a boolean; this class gives no meaning to particular values.
     */
    private int relay;//是否是转发
    private int topState;//置顶状态
    private int saveState;//保存状态
    private int state;//帖子状态
    /**
     * Unlike readCount, which is an int starting at 0, both praiseCount and commentCount are
     * Object and start as null, so code that sums or displays them must convert first.
     */
    private Object praiseCount;//点赞数
    private Object commentCount;//评论数
    private int readCount;//浏览次数
    /**
     * A long, while commentTime and updateTime are Object; this class fixes no unit or format for
     * any of the three.
     */
    private long releaseTime;
    private Object commentTime;
    private Object updateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public Object getRelayArticleId() {
        return relayArticleId;
    }

    public void setRelayArticleId(Object relayArticleId) {
        this.relayArticleId = relayArticleId;
    }

    public int getArticleCategoryId() {
        return articleCategoryId;
    }

    public void setArticleCategoryId(int articleCategoryId) {
        this.articleCategoryId = articleCategoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Object getArticleIntro() {
        return articleIntro;
    }

    public void setArticleIntro(Object articleIntro) {
        this.articleIntro = articleIntro;
    }

    public int getRelay() {
        return relay;
    }

    public void setRelay(int relay) {
        this.relay = relay;
    }

    public int getTopState() {
        return topState;
    }

    public void setTopState(int topState) {
        this.topState = topState;
    }

    public int getSaveState() {
        return saveState;
    }

    public void setSaveState(int saveState) {
        this.saveState = saveState;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Object getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Object praiseCount) {
        this.praiseCount = praiseCount;
    }

    public Object getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Object commentCount) {
        this.commentCount = commentCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public Object getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(Object commentTime) {
        this.commentTime = commentTime;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }
}
