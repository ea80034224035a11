package cn.com.talrenor.lib_utils.library.verticaltablayout;

/**
 * Supplies the tabs of a VerticalTabLayout: how many, and for each its icon (may be null), its
 * title, its badge number (0 for none) and its background resource (0 for the default).
 */
public interface TabAdapter {
    int getCount();

    QTabView.TabIcon getIcon(int position);

    QTabView.TabTitle getTitle(int position);

    int getBadge(int position);

    int getBackground(int position);
}
