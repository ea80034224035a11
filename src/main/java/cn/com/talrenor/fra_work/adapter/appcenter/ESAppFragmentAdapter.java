package cn.com.talrenor.fra_work.adapter.appcenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.talrenor.fra_work.fragment.appcenter.ESAppFragment;

import java.util.List;

/**
 * Pager over the app-centre category pages, one ESAppFragment per category tab. Page count and
 * order follow the given list, so page index equals tab index.
 */
public class ESAppFragmentAdapter extends FragmentPagerAdapter {
    private List<ESAppFragment> fragments;

    public ESAppFragmentAdapter(FragmentManager fm, List<ESAppFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
