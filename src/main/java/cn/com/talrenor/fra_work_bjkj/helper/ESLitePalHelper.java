/*
 * Lazily created singleton; getInstance is synchronized, so concurrent first calls still build
 * only one instance.
 */
package cn.com.talrenor.fra_work_bjkj.helper;

public class ESLitePalHelper {
    private static ESLitePalHelper instance = null;

    private ESLitePalHelper() {
    }

    public synchronized static ESLitePalHelper getInstance() {
        if (instance == null) {
            instance = new ESLitePalHelper();
        }
        return instance;
    }
}
