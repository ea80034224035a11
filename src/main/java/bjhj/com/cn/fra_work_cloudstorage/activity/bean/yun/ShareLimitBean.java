/*
 * Serializable plain holder for one entry with an int id, a name, an int firstCompanyId and a
 * headStr string, each read and written only through its getter and setter. Int fields are 0 until
 * set.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.bean.yun;

import java.io.Serializable;

public class ShareLimitBean implements Serializable {

    private int firstCompanyId;
    private String headStr;
    private int id;
    private String name;

    public int getFirstCompanyId() {
        return firstCompanyId;
    }

    public void setFirstCompanyId(int firstCompanyId) {
        this.firstCompanyId = firstCompanyId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHeadStr() {
        return headStr;
    }

    public void setHeadStr(String headStr) {
        this.headStr = headStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
