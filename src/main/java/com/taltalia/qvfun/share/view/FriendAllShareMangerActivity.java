/*
 * Hosts two FriendAllShareFragment pages in a ViewPager with linked tabs. The page at position 0
 * is built with true and the page at position 1 with false. The inner adapter returns these
 * prebuilt fragments by index and gives each position its title string. setupWithViewPager builds
 * the TabLayout's tabs from those titles.
 */
package com.taltalia.qvfun.share.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.qing.mvpart.mvp.IPresenter;
import com.taltalia.qvfun.R;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 所有人分享
 */
public class FriendAllShareMangerActivity extends TitlebarBaseActivity {
    @BindView(R.id.tl_main)
    TabLayout tlMain;
    @BindView(R.id.vp_main)
    ViewPager vpMain;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebar(getString(R.string.key_share_manage));

        List<Fragment> mFragments = new ArrayList<>();
        // The order of this list must match the positions in getPageTitle: index 0 gets the
        // share-to title, index 1 the share-from title.
        mFragments.add(new FriendAllShareFragment(true));
        mFragments.add(new FriendAllShareFragment(false));

        TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mFragments);
        vpMain.setAdapter(pagerAdapter);
        tlMain.setupWithViewPager(vpMain);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_share_manger;
    }

    @Override
    public IPresenter createPresenter() {
        // The screen has no presenter of its own; each fragment builds its own.
        return null;
    }

    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        public TabFragmentPagerAdapter(FragmentManager fm, int behavior, List<Fragment> fragments) {
            super(fm, behavior);
            this.mFragments = fragments;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.key_share_to);
                case 1:
                    return getString(R.string.key_share_from);
            }
            // Any position other than 0 or 1 gets an empty title.
            return "";
        }
    }
}
