/*
 * Feeds a ViewPager a list of fragments, plus optional titles, through FragmentStatePagerAdapter.
 * The list can be replaced or extended, and each change calls notifyDataSetChanged so the pager
 * reads getCount again. Titles are looked up by the same position as the fragments.
 */
package com.daltato.widget.view.pager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于设置viewpager显示多个fragment页面，并绑定标题；
 */
public class FragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;
    private List<String> mTitles;

    /**
     * The given lists are kept as they are, and getFragments returns that same fragment list.
     */
    public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, @Nullable List<String> titles) {
        super(fm);
        mFragments = fragmentList;
        mTitles = titles;
    }

    public void appendData(Fragment fragment) {
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }

        mFragments.add(fragment);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The fragment list must not be null by the time the pager asks for a count; setData or
        // appendData replace null with an empty list.
        return mFragments.size();
    }

    @NonNull
    public List<Fragment> getFragments() {
        return mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    /**
     * 若需要展示标题，则必须传入标题列表
     *
     * @param position position
     * @return CharSequence
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are given, the list needs an entry at every fragment position.
        return mTitles == null ? "" : mTitles.get(position);
    }

    public void setData(List<Fragment> fragmentList) {
        // Passing null clears the pager to no pages instead of keeping null.
        mFragments = fragmentList;
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void appendData(List<Fragment> fragmentList) {
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        mFragments.addAll(fragmentList);
        notifyDataSetChanged();
    }
}
