/*
 * Serializable generic envelope holding an integer code, a message string and a typed data
 * payload; toString prints each field on its own tab-indented line.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.bean.okgo.model;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable  {
    private static final long serialVersionUID = 5213230387175987834L;
    public int code;/** 错误码 */
    public String msg;/** 提示信息 */
    public T data;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
