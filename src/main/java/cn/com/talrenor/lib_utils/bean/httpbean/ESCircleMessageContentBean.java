/*
 * Holds a flat set of content fields with no nested types: ids for article, company and zone, plus
 * text fields for author, title, body, links and images. Unlike the other beans here, it has no
 * ResultEntity or reply wrapper, so a mapper fills it straight from a matching JSON object.
 */
package cn.com.talrenor.lib_utils.bean.httpbean;

/**
 * int fields default to 0 and String fields to null when a key is missing, so an articleId of 0
 * can't be told apart from no articleId.
 */
public class ESCircleMessageContentBean {
    private int articleId;
    private String author;
    private int companyId;
    private String content;
    private String filePath;
    private String pictureUrl;
    private String text;
    private String textOne;
    private String title;
    private String url;
    /**
     * urlImage and pictureUrl are separate keys, and each is read only from its own key; neither
     * one fills in for the other when it is missing.
     */
    private String urlImage;
    private int zoneId;
    private String zoneName;

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextOne() {
        return textOne;
    }

    public void setTextOne(String textOne) {
        this.textOne = textOne;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
