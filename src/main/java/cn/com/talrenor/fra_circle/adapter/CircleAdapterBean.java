/*
 * Pairs one of the ITEM_TYPE constants with a payload of any type, so one list can hold entries of
 * different kinds. The same constants are passed to CircleItemTypeLayout.setItemType by the person
 * view holders. Both fields stay mutable through setters.
 */
package cn.com.talrenor.fra_circle.adapter;

public class CircleAdapterBean<T> {
    public static final int ITEM_TYPE_LINK = 1;
    public static final int ITEM_TYPE_IMAGE = 2;
    public static final int ITEM_TYPE_VIDEO = 3;
    public static final int ITEM_TYPE_MUSIC = 4;
    public static final int ITEM_TYPE_ARTICAL = 6;
    public static final int ITEM_TYPE_TEXT = 7;

    /**
     * Expected to be one of the ITEM_TYPE constants above, but the constructor and setter accept
     * any int without checking.
     */
    private int itemType;
    private T detailDataBean;

    public CircleAdapterBean(int itemType, T detailDataBean) {
        this.itemType = itemType;
        this.detailDataBean = detailDataBean;
    }

    @Override
    public String toString() {
        // The payload is printed through its own toString, so the output is only as detailed as
        // the payload type makes it.
        return "CircleAdapterBean{" +
                "itemType=" + itemType +
                ", detailDataBean=" + detailDataBean +
                '}';
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public T getDetailDataBean() {
        return detailDataBean;
    }

    public void setDetailDataBean(T detailDataBean) {
        this.detailDataBean = detailDataBean;
    }
}
