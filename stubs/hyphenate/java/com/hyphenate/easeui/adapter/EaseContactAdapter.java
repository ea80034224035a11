// Stand-in for the EaseUI kit's EaseContactAdapter: a list of EaseUser rows (the caller's row layout with the
// nick in R.id.name and the avatar in R.id.avatar), indexed by the users' initial letters for EaseSidebar.
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

public class EaseContactAdapter extends ArrayAdapter<EaseUser> implements SectionIndexer {

    private final int res;
    private final LayoutInflater layoutInflater;

    public EaseContactAdapter(Context context, int resource, List<EaseUser> objects) {
        super(context, resource, objects);
        this.res = resource;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Unlike the kit's adapter, this draws no letter header above each section; it only fills the
     * name and avatar views of the caller's row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : layoutInflater.inflate(res, parent, false);
        EaseUser user = getItem(position);
        TextView nameView = (TextView) view.findViewById(R.id.name);
        if (nameView != null) {
            nameView.setText(user.getNick());
        }
        View avatarView = view.findViewById(R.id.avatar);
        if (avatarView instanceof ImageView && !TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(getContext()).load(user.getAvatar()).into((ImageView) avatarView);
        }
        return view;
    }

    private List<String> sectionLetters() {
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            String letter = getItem(i).getInitialLetter();
            if (letter != null && !letters.contains(letter)) {
                letters.add(letter);
            }
        }
        return letters;
    }

    @Override
    public Object[] getSections() {
        return sectionLetters().toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        List<String> letters = sectionLetters();
        if (section < 0 || section >= letters.size()) {
            return -1;
        }
        String letter = letters.get(section);
        for (int i = 0; i < getCount(); i++) {
            if (letter.equals(getItem(i).getInitialLetter())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return 0;
        }
        int index = sectionLetters().indexOf(getItem(position).getInitialLetter());
        return Math.max(index, 0);
    }
}
