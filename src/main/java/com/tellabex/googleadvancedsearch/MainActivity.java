/*
 * Sets up the activity's layout and gives its pager an adapter with two pages. Position 0 builds a
 * new OneFragment and any other position builds a new TwoFragment. Each page takes its title from
 * the tab_web or tab_images string.
 */
package com.tellabex.googleadvancedsearch;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Launcher activity: a pager with the web search form on the first page and the image search form
 * on the second.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // FragmentPagerAdapter calls getItem only when the pager has no fragment yet for a
        // position, and it tags each fragment it adds; the tests find a page's form through that
        // tag.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(final int position) {
                return position == 0 ? new OneFragment() : new TwoFragment();
            }

            @Override
            public int getCount() {
                // This count must match the positions that getItem and getPageTitle handle,
                // because both treat every position other than 0 as the image page.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(final int position) {
                return getString(position == 0 ? R.string.tab_web : R.string.tab_images);
            }
        });
    }
}
