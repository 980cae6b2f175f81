/*
 * Drives the employment module through the Screens rule: each test opens it by tapping "Jobs in
 * the city" on the home, then checks texts, the activity title, started intents or the stored
 * search history. History is seeded through EmploymentUserPreferenceManager_ before the module
 * opens, and the stub server's failNext makes the next answer fail. The swipe helper feeds
 * synthetic touch events to the RecyclerView that holds a row.
 */
package fr.zenberel.modules.employment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import fr.zenberel.app.Screens;
import fr.zenberel.modules.employment.core.EmploymentUserPreferenceManager;
import fr.zenberel.modules.employment.core.EmploymentUserPreferenceManager_;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E1 and E6: the employment module's screen and what it opens, from the home on the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class EmploymentModuleTest {

    /**
     * A fresh app on a fresh stub server for each test, stopped after it.
     */
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void moduleScreenShowsSearchTitleOffersAndHistory() throws Exception {
        // Seeded before the module opens, so its first load lists "Baker" under the last searches.
        EmploymentUserPreferenceManager_.getInstance_(screens.activity).addToSearchHistoric(
                new EmploymentUserPreferenceManager.JobSearchHistoric("Baker", new ArrayList<String>()));
        screens.tap("Jobs in the city");
        screens.waitFor("Find a job near you");
        assertEquals("Jobs in the city", screens.activity.getTitle().toString());
        assertTrue(screens.texts().containsAll(Arrays.asList("Browse our offers", "Seasonal jobs in the mountains",
                "Drivers wanted", "Internships", "Your last searches", "Baker")));
    }

    @Test
    public void serverErrorShowsErrorStateAndRetryLoads() throws Exception {
        // Only the next answer fails, so the module's first load shows the error state and a later
        // retry succeeds.
        screens.stub.failNext(1);
        screens.tap("Jobs in the city");
        screens.waitFor("The content could not be loaded.");
        assertFalse(screens.shows("Find a job near you"));
        // The stub now answers normally, so the retry brings the offers in and clears the error.
        screens.tap("Retry");
        screens.waitFor("Browse our offers");
        assertFalse(screens.shows("The content could not be loaded."));
    }

    @Test
    public void configuredOfferOpensItsSearchAndNewSearchGoesBack() throws Exception {
        screens.tap("Jobs in the city");
        screens.tap("Seasonal jobs in the mountains");
        // The configured offer runs its own search: its header gives 8 results, and the title
        // becomes the offer's.
        screens.waitFor("Here are 8 results for Seasonal");
        assertEquals("Seasonal jobs", screens.activity.getTitle().toString());
        // No Filter button on a configured offer's results.
        assertFalse(screens.shows("Filter"));
        screens.tap("New search");
        screens.waitFor("Find a job near you");
    }

    @Test
    public void resultOpensItsLinkWhenItHasOne() throws Exception {
        screens.tap("Jobs in the city");
        screens.tap("Drivers wanted");
        screens.tap("Bus driver");
        // Bus driver has no link, so tapping it starts no activity.
        assertNull(shadowOf(screens.activity).getNextStartedActivity());
        screens.tap("Tram driver");
        // Tram driver has a link, which its tap opens as an ACTION_VIEW intent.
        final Intent page = shadowOf(screens.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://jobs.example/offers/25", page.getDataString());
    }

    @Test
    public void swipingAHistoryEntryRemovesItAfterTheScreenWasReloaded() throws Exception {
        final EmploymentUserPreferenceManager preferences = EmploymentUserPreferenceManager_.getInstance_(screens.activity);
        // Cook is added before Baker. After Baker's removal, Cook is the only entry.
        for (String title : Arrays.asList("Cook", "Baker")) {
            preferences.addToSearchHistoric(new EmploymentUserPreferenceManager.JobSearchHistoric(title, new ArrayList<String>()));
        }
        screens.tap("Jobs in the city");
        screens.waitFor("Baker");
        // The retry reloads the configuration: a second delivery to the same screen.
        screens.activity.findViewById(R.id.retry_button).performClick();
        screens.settle();
        final RecyclerView list = screens.activity.findViewById(R.id.list);
        // The count covers every row of the list after the reload, not only history entries.
        final int rows = list.getAdapter().getItemCount();
        swipe(screens.waitFor("Baker"));
        // Exactly one row fewer: only the swiped entry is gone.
        screens.waitUntil(() -> list.getAdapter().getItemCount() == rows - 1);
        assertEquals("Cook", preferences.getSearchHistoric().get(0).jobTitle);
        assertEquals(1, preferences.getSearchHistoric().size());
        assertTrue(screens.shows("Cook"));
    }

    /** A finger moving the row right across the list. */
    private static void swipe(View row) {
        final RecyclerView list = (RecyclerView) row.getParent();
        // The row's vertical middle, in the list's coordinates.
        final float y = row.getTop() + row.getHeight() / 2f;
        final long time = SystemClock.uptimeMillis();
        // Down at x = 1, then ten moves 10 ms apart, each a tenth of the width further right, then
        // up at the full width at 110 ms. For a 1000 px list, the moves reach 101, 201, and so on
        // up to 1001.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 1 + i * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
    }
}
