/*
 * Base for tabbed screens. onCreate inflates the tab bar layout and finds the pager and the tab
 * layout. A subclass fills the adapter and then calls init, which attaches the adapter and links
 * the tabs. From KitKat up the pager is an RtlViewPager; below that, with Persian, init reverses
 * the adapter and opens on its last page.
 */
package com.ixnolin.mobilebank.ac;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.telvavex.Language;
import com.ixnolin.mb.App;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.adapters.TabLayoutAdapter;

import klogi.com.RtlViewPager;

public class TabActivity extends TemplateActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Created with the instance, so subclasses can add pages through getTabLayoutAdapter before
     * calling init.
     */
    private TabLayoutAdapter tabLayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getCurrent().forceLocale();
        setContentView(R.layout.act_tabbar);
        setupActionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat up, the layout's pager must be an RtlViewPager, or this cast fails.
            viewPager = (RtlViewPager) findViewById(R.id.viewpager);
        } else {
            viewPager = (ViewPager) findViewById(R.id.viewpager);
        }
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && Language.Persian.equals(AppConfig.getLanguage())) {
            getTabLayoutAdapter().reverse();
        }
        viewPager.setAdapter(tabLayoutAdapter);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && Language.Persian.equals(AppConfig.getLanguage())) {
            // Opens on the last index; with three pages that is item 2, the first page before
            // reversal.
            viewPager.setCurrentItem(tabLayoutAdapter.getCount() - 1);
        }
        tabLayout.setupWithViewPager(viewPager);
    }

    public TabLayoutAdapter getTabLayoutAdapter() {
        return tabLayoutAdapter;
    }

    public void setTabLayoutMode(int mode) {
        tabLayout.setTabMode(mode);
    }
}
