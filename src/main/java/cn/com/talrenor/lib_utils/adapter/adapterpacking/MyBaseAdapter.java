/*
 * Adapter base for list views that holds either a List or a String array: each constructor stores
 * its source and sets a mode string, and getCount and getItem branch on that string. Subclasses
 * supply getView and read the public context, list and str fields directly.
 */
package cn.com.talrenor.lib_utils.adapter.adapterpacking;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * adapter基类，数据可以是List或者String数组
 */

public abstract class MyBaseAdapter<T> extends BaseAdapter {

    public Context context;
    public List<T> list;
    public String[] str;
    /**
     * Stays empty until a constructor sets "list" or "str", so each instance reads from only one
     * source.
     */
    private String listOrStr = "";

    public MyBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        listOrStr = "list";
    }

    public MyBaseAdapter(Context context, String[] str) {
        this.context = context;
        this.str = str;
        listOrStr = "str";
    }

    @Override
    public int getCount() {
        // A null source gives a count of zero, so an adapter built with null shows no rows.
        int ii = 0;
        if (listOrStr.equals("list")) {
            if (list != null) {
                ii = list.size();
            }
        } else if (listOrStr.equals("str")) {
            if (str != null) {
                ii = str.length;
            }
        }
        return ii;
    }

    @Override
    public Object getItem(int position) {

        if (listOrStr.equals("list")) {
            return list.get(position);
        } else if (listOrStr.equals("str")) {
            return str[position];
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    private int RFiles;
}
