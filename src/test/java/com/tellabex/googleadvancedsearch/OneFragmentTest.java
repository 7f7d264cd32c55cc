/*
 * Drives the web search form through Forms and checks the exact URL that both search controls
 * open. It also checks that an empty query is refused, that reset clears every field, and how
 * optional parts are encoded or dropped. JUnit builds a new test instance for each test method, so
 * each test gets a fresh activity from the web field.
 */
package com.tellabex.googleadvancedsearch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneFragmentTest {
    /**
     * Every expected URL starts with this prefix, and the encoded query text follows q= directly.
     */
    private static final String BASE = "https://www.google.pl/search?&q=";
    private static final int[] TEXTS = {R.id.search_box, R.id.search_box_exclude, R.id.search_site,
            R.id.from_number, R.id.to_number};
    private static final int[] SPINNERS = {R.id.terms_in, R.id.language, R.id.region, R.id.file_type,
            R.id.rights_spinner, R.id.last_updated_spinner};

    private final Forms web = new Forms(0);

    /**
     * Fills every web field except to_number, so the full URL also shows a range with an open
     * upper end, 10.. in the expected URL.
     */
    private Forms filled() {
        return web.type(R.id.search_box, "cat food").click(R.id.exactly_this_query)
                .type(R.id.search_box_exclude, "dog cow").type(R.id.search_site, "example.com")
                .pick(R.id.terms_in, 1).pick(R.id.language, 2).pick(R.id.region, 2).pick(R.id.file_type, 1)
                .type(R.id.from_number, "10").click(R.id.safe_search)
                .pick(R.id.rights_spinner, 1).pick(R.id.last_updated_spinner, 2);
    }

    @Test
    public void searchOpensTheUrlOfEveryField() {
        final String url = BASE + "allintitle%3A%22cat%20food%22%20-dog%20-cow%20site%3Aexample.com"
                + "%20filetype%3Apdf%2010..&safe=active&lr=lang_pl&cr=countryPL&tbs=sur:f,qdr:w";
        assertEquals(url, filled().search(R.id.search_main));
        // The form stays filled after the first search, so both controls must build the same URL
        // from the same state.
        assertEquals(url, web.search(R.id.search_small));
    }

    @Test
    public void emptyQueryToastsAndOpensNothing() {
        web.assertRefusesEmptyQuery(R.id.search_main, R.id.search_small);
    }

    @Test
    public void resetClearsEveryField() {
        // to_number is typed here only so that reset is seen clearing both range fields.
        filled().type(R.id.to_number, "20").click(R.id.search_reset);
        web.assertCleared(TEXTS, SPINNERS, R.id.exactly_this_query, R.id.safe_search);
    }

    @Test
    public void tbsIsLeftOutWithoutFiltersAndLosesItsTrailingComma() {
        web.type(R.id.search_box, "cat");
        // With no filter chosen, the URL ends at cr=country and still keeps an empty lr=. Picking
        // one rights entry adds tbs=sur:fc with no comma after it.
        assertEquals(BASE + "cat&lr=&cr=country", web.search(R.id.search_main));
        web.pick(R.id.rights_spinner, 2);
        assertEquals(BASE + "cat&lr=&cr=country&tbs=sur:fc", web.search(R.id.search_main));
    }

    @Test
    public void numberRangeKeepsABlankEnd() {
        web.type(R.id.search_box, "cat").type(R.id.to_number, "20");
        assertEquals(BASE + "cat%20..20&lr=&cr=country", web.search(R.id.search_main));
    }

    @Test
    public void queryTextIsEncodedSoItKeepsAmpersandHashAndPlus() {
        web.type(R.id.search_box, "C++ & C#").type(R.id.search_box_exclude, "a&b").type(R.id.search_site, "x.com#y");
        assertEquals(BASE + "C%2B%2B%20%26%20C%23%20-a%26b%20site%3Ax.com%23y&lr=&cr=country",
                web.search(R.id.search_main));
    }
}
