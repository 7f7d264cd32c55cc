/*
 * Drives the image search form through Forms and checks the URL opened by both search controls,
 * the empty-query refusal, reset, the order and commas of tbs filters, and query encoding. Unlike
 * the web form, an image URL with no filters has no lr or cr parts and no tbs.
 */
package com.tellabex.googleadvancedsearch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwoFragmentTest {
    private static final String BASE = "https://www.google.pl/search?tbm=isch&q=";
    private static final int[] TEXTS = {R.id.search_box_image, R.id.search_box_image_exclude,
            R.id.search_image_site};
    private static final int[] SPINNERS = {R.id.img_color_spinner, R.id.img_size_spinner,
            R.id.img_type_spinner, R.id.img_file_aspect_ratio, R.id.img_file_type, R.id.img_rights_spinner,
            R.id.last_updated_spinner};

    private final Forms images = new Forms(1);

    private Forms filled() {
        // Leaves the type, rights and last-updated spinners at 0, so the expected tbs holds only
        // ic, isz and iar, in that order.
        return images.type(R.id.search_box_image, "red car").type(R.id.search_box_image_exclude, "toy")
                .type(R.id.search_image_site, "example.com").pick(R.id.img_color_spinner, 2)
                .pick(R.id.img_size_spinner, 1).pick(R.id.img_file_aspect_ratio, 2)
                .pick(R.id.img_file_type, 2).click(R.id.image_safe_search);
    }

    @Test
    public void searchOpensTheUrlOfEveryField() {
        final String url = BASE + "red%20car%20-toy%20site%3Aexample.com%20filetype%3Apng&safe=active&tbs=ic:gray,isz:l,iar:s";
        assertEquals(url, filled().search(R.id.image_search_main));
        assertEquals(url, images.search(R.id.image_search_small));
    }

    @Test
    public void emptyQueryToastsAndOpensNothing() {
        images.assertRefusesEmptyQuery(R.id.image_search_main, R.id.image_search_small);
    }

    @Test
    public void resetClearsEveryField() {
        // Also checks exactly_this_query and moves the spinners that filled() leaves at 0, so
        // reset is tested against a change in every control.
        filled().click(R.id.exactly_this_query).pick(R.id.img_type_spinner, 1).pick(R.id.img_rights_spinner, 1)
                .pick(R.id.last_updated_spinner, 1).click(R.id.search_reset);
        images.assertCleared(TEXTS, SPINNERS, R.id.exactly_this_query,
                R.id.image_safe_search);
    }

    @Test
    public void aspectRatioComesLastWithNoComma() {
        images.type(R.id.search_box_image, "car").pick(R.id.img_file_aspect_ratio, 2);
        assertEquals(BASE + "car&tbs=iar:s", images.search(R.id.image_search_main));
        // Aspect ratio goes back to 0 so the second URL shows itp and qdr joined by one comma,
        // with nothing after qdr.
        images.pick(R.id.img_file_aspect_ratio, 0).pick(R.id.img_type_spinner, 2).pick(R.id.last_updated_spinner, 1);
        assertEquals(BASE + "car&tbs=itp:photo,qdr:d", images.search(R.id.image_search_main));
    }

    @Test
    public void queryTextIsEncodedSoItKeepsAmpersandHashAndPlus() {
        images.type(R.id.search_box_image, "C++ & C#");
        // The +, & and # signs are percent-encoded, so they stay inside q instead of splitting the
        // URL or starting a fragment.
        assertEquals(BASE + "C%2B%2B%20%26%20C%23", images.search(R.id.image_search_main));
    }
}
