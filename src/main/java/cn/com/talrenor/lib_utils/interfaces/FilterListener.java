/*
 * Generic callback that hands back the filtered list of items.
 */
package cn.com.talrenor.lib_utils.interfaces;

import java.util.List;

public interface FilterListener<T> {
	void getFilterData(List<T> filterList);
}
