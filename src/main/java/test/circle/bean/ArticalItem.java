/*
 * Article payload of a circle item: it adds a title and content to the BaseItem fields, and its
 * setters return this for chaining.
 */
package test.circle.bean;

public class ArticalItem extends BaseItem {

    private String content;
    private String title;

    public String getTitle() {
        return title;
    }

    public ArticalItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public ArticalItem setContent(String content) {
        this.content = content;
        return this;
    }
}
