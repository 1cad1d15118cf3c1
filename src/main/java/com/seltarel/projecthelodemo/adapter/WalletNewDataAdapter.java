/*
 * Backs a ViewPager with fragments and tab titles that are added in pairs through addFrag. Because
 * each call appends one item to each list, the two lists stay the same length and index i of one
 * matches index i of the other. The page count is the fragment count.
 */
package com.seltarel.projecthelodemo.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WalletNewDataAdapter extends FragmentPagerAdapter {

    public final List<String> titleList=new ArrayList<>();
    public final List<Fragment> fragmentList_sw = new ArrayList<>();

    public WalletNewDataAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void addFrag(Fragment fragment, String title){
        fragmentList_sw.add(fragment);
        titleList.add(title);
    }

    @Override
    public int getCount() {
        return fragmentList_sw.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than building a new one, so each page is exactly the
        // fragment passed to addFrag at that index.
        return fragmentList_sw.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return titleList.get(position);
    }
}
