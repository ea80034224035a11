/*
 * Serializable base for the payloads attached to a circle item. It holds a head image URL, a title
 * name and a URL. Setters return this so calls can chain, and toString prints all three fields.
 */
package test.circle.bean;

import java.io.Serializable;

public class BaseItem implements Serializable{


    private String headUrl;
    private String titleName;
    private String url;


    public String getHeadUrl() {
        return headUrl;
    }

    /**
     * This setter and the other two here return BaseItem, so a chain on a subclass loses the
     * subclass type after calling any of them.
     */
    public BaseItem setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
        return this;
    }

    public String getTitleName() {
        return titleName;
    }

    public BaseItem setTitleName(String titleName) {
        this.titleName = titleName;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public BaseItem setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public String toString() {
        return "BaseItem{" +
                "headUrl='" + headUrl + '\'' +
                ", titleName='" + titleName + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
