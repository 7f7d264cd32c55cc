/*
 * Starts the app through Forms and checks what a user first sees: a visible action bar, the
 * "Advanced Search" title and a two-page pager titled Web and Images, with each page's fragment
 * view holding its own query box.
 */
package com.tellabex.googleadvancedsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsWebFormThenImageFormUnderTheActionBar() {
        final Forms web = new Forms(0);
        assertTrue(web.activity.getActionBar().isShowing());
        assertEquals("Advanced Search", web.activity.getTitle().toString());
        final PagerAdapter pages = ((ViewPager) web.activity.findViewById(R.id.pager)).getAdapter();
        assertEquals(2, pages.getCount());
        assertEquals("Web", pages.getPageTitle(0));
        assertEquals("Images", pages.getPageTitle(1));
        assertNotNull(web.form.findViewById(R.id.search_box));
        // A second Forms starts a new activity and moves its pager to page 1, so the image form is
        // checked in its own instance.
        assertNotNull(new Forms(1).form.findViewById(R.id.search_box_image));
    }
}
