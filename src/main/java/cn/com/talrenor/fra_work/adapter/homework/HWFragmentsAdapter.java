/*
 * Supplies pages to a FragmentPagerAdapter from a fixed list of student homework detail fragments.
 * Each page position returns the fragment at that index, and the page count is the list size. The
 * list is held by reference, so changes to it affect paging.
 */
package cn.com.talrenor.fra_work.adapter.homework;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.com.talrenor.fra_work.fragment.homework.StudentHomeWorkDetailFragment;

import java.util.List;

public class HWFragmentsAdapter extends FragmentPagerAdapter {
    private List<StudentHomeWorkDetailFragment> pageFagments;


    public HWFragmentsAdapter(FragmentManager fm, List<StudentHomeWorkDetailFragment> pageFagments) {
        super(fm);
        this.pageFagments = pageFagments;
    }

    @Override
    public Fragment getItem(int position) {
        return pageFagments.get(position);
    }

    @Override
    public int getCount() {
        return pageFagments.size();
    }
}
