/*
 * Backs a ViewPager with fragments and supplies custom views for its tabs. addFragment appends a
 * fragment, its title and its icon resource to three lists in step, so one index finds all three.
 * getItem and getCount read the fragment list, while getTabView and getSelectedTabView build a tab
 * from the title and icon at a position, the selected one tinted yellow. getPageTitle returns
 * null, so tab text comes only from these views.
 */
package com.seltarel.projecthelodemo.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.seltarel.projecthelodemo.R;

import java.util.ArrayList;
import java.util.List;

public class PagerAdapterFragmt extends FragmentStatePagerAdapter {

    /**
     * The three lists stay the same length only because addFragment is their sole writer; index i
     * in each refers to the same page.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    private final List<Integer> mFragmentIconList = new ArrayList<>();
    private Context context;

    public PagerAdapterFragmt(FragmentManager supportFragmentManager, Context context) {
        super(supportFragmentManager);
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return mFragmentList.get(i);
    }

    /**
     * Does not notify the adapter, so pages should be added before the pager gets this adapter, or
     * notifyDataSetChanged called afterwards.
     */
    public void addFragment(Fragment fragment, String title, int tab_icon){
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
        mFragmentIconList.add(tab_icon);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public View getTabView(int position){
        // With a null parent, the layout params on the tab layout's root are not applied; the tab
        // that receives this view sizes it.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_tab,null);
        TextView tv = v.findViewById(R.id.tab_txt);
        tv.setText(mFragmentTitleList.get(position));
        ImageView im = v.findViewById(R.id.tab_icon);
        im.setImageResource(mFragmentIconList.get(position));
        return v;
    }

    public View getSelectedTabView(int position){
        View v = LayoutInflater.from(context).inflate(R.layout.layout_tab,null);
        TextView tv = v.findViewById(R.id.tab_txt);
        tv.setText(mFragmentTitleList.get(position));
        tv.setTextColor(ContextCompat.getColor(context,R.color.yellow));
        ImageView im = v.findViewById(R.id.tab_icon);
        im.setImageResource(mFragmentIconList.get(position));
        // SRC_ATOP keeps the icon's shape and alpha and paints its visible pixels yellow, matching
        // the yellow text above.
        im.setColorFilter(ContextCompat.getColor(context, R.color.yellow), PorterDuff.Mode.SRC_ATOP);
        return v;
    }
}
