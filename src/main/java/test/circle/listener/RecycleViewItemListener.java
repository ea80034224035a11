/*
 * Item callbacks by position: a click that also carries a type, and a long click that returns a
 * boolean.
 */
package test.circle.listener;

public interface RecycleViewItemListener {
    void onItemClick(int position,int type);
    boolean onItemLongClick(int position);
}
