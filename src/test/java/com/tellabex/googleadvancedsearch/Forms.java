package com.tellabex.googleadvancedsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Starts MainActivity and works one form of its pager as a user would. */
final class Forms {
    final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    final View form;

    Forms(final int page) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The forms share some ids, so each is looked up inside its own fragment's view.
        form = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
    }

    Forms type(final int id, final String text) {
        ((TextView) form.findViewById(id)).setText(text);
        return this;
    }

    Forms pick(final int id, final int position) {
        ((Spinner) form.findViewById(id)).setSelection(position);
        return this;
    }

    Forms click(final int id) {
        form.findViewById(id).performClick();
        return this;
    }

    /** Checks that reset emptied the given fields, unchecked the boxes and put the spinners at 0. */
    void assertCleared(final int[] texts, final int[] spinners, final int... checkBoxes) {
        for (final int id : texts) {
            assertEquals("", ((TextView) form.findViewById(id)).getText().toString());
        }
        for (final int id : spinners) {
            assertEquals(0, ((Spinner) form.findViewById(id)).getSelectedItemPosition());
        }
        for (final int id : checkBoxes) {
            assertFalse(((CheckBox) form.findViewById(id)).isChecked());
        }
        assertEquals("All selections cleared", ShadowToast.getTextOfLatestToast());
    }

    /** Checks that each search control, with the query empty, toasts and opens nothing. */
    void assertRefusesEmptyQuery(final int... searchIds) {
        for (final int id : searchIds) {
            assertNull(search(id));
            assertEquals("Please enter search query", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(searchIds.length, ShadowToast.shownToastCount());
    }

    /** Clicks the given search control and returns the URL it opened, or null if none. */
    String search(final int id) {
        click(id);
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
