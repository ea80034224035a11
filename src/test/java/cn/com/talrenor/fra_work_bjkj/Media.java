package cn.com.talrenor.fra_work_bjkj;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.lib_utils.library.esinputmenu.ESChatInputMenu;

/** Test helper for the class-space media screens: the home page, recycler rows, the comment bar. */
final class Media {
    private Media() {
    }

    /** Taps the row, types the name on the input screen it opens, presses 确定 and hands the name back. */
    static void name(android.app.Activity add, String row, String name) {
        App.click(add, row);
        android.app.Activity input = App.follow(add);
        ((EditText) input.findViewById(R.id.et_input_sign)).setText(name);
        App.click(input, "确定");
        ClassSpace.returnResult(input, add);
    }

    /** Signs in as 王老师 and opens the class space on his first class (101). */
    static BjkjMainActivity home() {
        BjkjMainActivity bjkj = ClassSpace.open("wanglaoshi");
        App.waitUntil("the first class", () -> EnterClassTest.className(bjkj).length() > 0);
        return bjkj;
    }

    /** Lays the list out (as a screen would) and returns its row at position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.scrollToPosition(position);
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The shown comment (CommentView) of the list that has the text. */
    static View comment(android.widget.ListView list, String text) {
        View[] row = new View[1];
        App.waitUntil("the comment " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (ClassSpace.withText(list.getChildAt(i), text) != null) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0].findViewById(R.id.commonItem);
    }

    /** Taps a view that opens a menu (an icon, a comment) and returns the menu's view once it shows. */
    static View menu(View v) {
        android.widget.PopupWindow before = ClassSpace.popup();
        v.performClick();
        App.waitUntil("the menu", () -> ClassSpace.popup() != before && ClassSpace.popup().getContentView().isAttachedToWindow());
        return ClassSpace.popup().getContentView();
    }

    /** Types into the comment bar shown in the latest popup and sends. */
    static void send(String text) {
        View input = ClassSpace.popup().getContentView();
        ((ESChatInputMenu) input.findViewById(R.id.input_menu)).getEditText().setText(text);
        ClassSpace.withText(input, "发送").performClick();
    }

    /** Copies the stand-in's tables now; the returned action puts them back (its state lives for the JVM). */
    static Runnable keep(String... tables) {
        server.State s = App.server().state;
        java.util.Map<String, com.google.gson.JsonArray> copies = new java.util.HashMap<>();
        for (String t : tables) copies.put(t, s.table(t).deepCopy());
        return () -> copies.forEach(s.data::add);
    }

    /** A small picture on the phone; returns its path. */
    static String png(android.content.Context c, String name) {
        java.io.File f = new java.io.File(c.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return f.getAbsolutePath();
    }

    /** The image picker's answer: the pictures chosen (as MediaDataBeans under "ImageBeans"). */
    static android.content.Intent picked(String... paths) {
        java.util.ArrayList<com.laojiang.imagepickers.data.MediaDataBean> list = new java.util.ArrayList<>();
        for (String p : paths) {
            com.laojiang.imagepickers.data.MediaDataBean b = new com.laojiang.imagepickers.data.MediaDataBean();
            b.setMediaPath(p);
            list.add(b);
        }
        return new android.content.Intent().putParcelableArrayListExtra("ImageBeans", list);
    }

    /** Taps a grid's item as the user would. */
    static void click(android.widget.GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }
}
