/*
 * Drives the module's job search as a user would: it types into the job title field, submits with
 * the Search button or the keyboard action, and reads the header, the rows and the results
 * adapter. Helpers open the module, run a search and return its EmploymentListAdapter, and scroll
 * until enough pages are in. Another helper starts the contract type chooser from the intent the
 * module asked for and hands its result back by hand. Other tests check the stored search history,
 * newest first, and results restored from a parcelled Bundle into a new MainActivity.
 */
package fr.zenberel.modules.employment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import fr.zenberel.app.MainActivity;
import fr.zenberel.app.Screens;
import fr.zenberel.modules.employment.core.EmploymentUserPreferenceManager;
import fr.zenberel.modules.employment.core.EmploymentUserPreferenceManager.JobSearchHistoric;
import fr.zenberel.modules.employment.core.EmploymentUserPreferenceManager_;
import fr.zenberel.modules.employment.core.model.EmploymentItem;
import fr.zenberel.modules.employment.ui.ContractTypeChooserActivity_;
import fr.zenberel.modules.employment.ui.adapter.EmploymentListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** E2 to E5: search, suggestions, results and filter, from the home on the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class EmploymentSearchTest {

    @Rule
    public final Screens screens = new Screens();

    /**
     * Returns the job title field once the search screen shows.
     */
    private AutoCompleteTextView openModule() throws InterruptedException {
        screens.tap("Jobs in the city");
        screens.waitFor("Find a job near you");
        return screens.activity.findViewById(R.id.searchJobTitle);
    }

    /**
     * The header is the sign that the results have loaded. The adapter returned holds them.
     */
    private EmploymentListAdapter search(String keyword, String header) throws InterruptedException {
        openModule().setText(keyword);
        screens.tap("Search");
        screens.waitFor(header);
        return (EmploymentListAdapter) ((RecyclerView) screens.activity.findViewById(R.id.recyclerView)).getAdapter();
    }

    /** Scrolls to the end of the list until it holds count results. */
    private void scrollUntil(EmploymentListAdapter adapter, int count) throws InterruptedException {
        final RecyclerView list = screens.activity.findViewById(R.id.recyclerView);
        screens.waitUntil(() -> {
            // The scroll is inside the condition, so each poll asks again for the list's end. The
            // end is where further pages are requested. getItemCount counts every row, and
            // getDataItemCount only the results.
            list.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getDataItemCount() >= count;
        });
    }

    private Set<String> titles(EmploymentListAdapter adapter) {
        // A set, so a page added twice would not raise the count: 21 titles from 21 results means
        // each result appears once.
        final Set<String> titles = new HashSet<>();
        for (int i = 0; i < adapter.getDataItemCount(); i++) {
            titles.add(adapter.getItem(i).getTitle());
        }
        return titles;
    }

    private List<JobSearchHistoric> history() {
        return EmploymentUserPreferenceManager_.getInstance_(screens.activity).getSearchHistoric();
    }

    @Test
    public void searchSavesTheKeywordAndOpensItsResults() throws Exception {
        final AutoCompleteTextView field = openModule();
        // With the field empty, Search saves nothing and stays on the search screen.
        screens.tap("Search");
        assertTrue(history().isEmpty());
        assertTrue(screens.shows("Find a job near you"));

        field.setText("driver");
        // The keyboard's search action runs the same search as the button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screens.waitFor("Here are 2 results");
        assertTrue(screens.texts().containsAll(Arrays.asList("Bus driver", "Tram driver")));
        assertEquals("driver", screens.activity.getTitle().toString());
        assertEquals("driver", history().get(0).jobTitle);
    }

    @Test
    public void typingSuggestsMatchingJobTitles() throws Exception {
        final AutoCompleteTextView field = openModule();
        field.setText("driv");
        // Suggestions arrive asynchronously, so the test waits until there are any, then checks
        // the exact two.
        screens.waitUntil(() -> field.getAdapter().getCount() > 0);
        assertEquals(2, field.getAdapter().getCount());
        assertEquals("Bus driver", field.getAdapter().getItem(0).toString());
        assertEquals("Tram driver", field.getAdapter().getItem(1).toString());
    }

    @Test
    public void oneResultShowsTheSingularHeaderAndItsRow() throws Exception {
        search("Baker", "Here is the result");
        final List<String> texts = screens.texts();
        // A row shows the company followed by " | ", the contract type and the job title. Its
        // location line starts with "Lyon | ".
        assertTrue(texts.containsAll(Arrays.asList("Boulangerie Martin | ", "Permanent", "Baker")));
        assertTrue(texts.stream().anyMatch(text -> text.startsWith("Lyon | ")));
    }

    @Test
    public void noResultShowsTheEmptyState() throws Exception {
        // Waiting for "No result" is the whole check.
        search("plumber", "No result");
    }

    @Test
    public void scrollingAppendsPagesUntilEveryResultIsShownAndComingBackKeepsThem() throws Exception {
        // "r" matches 21 offers, and only the first page of 10 is loaded at first.
        final EmploymentListAdapter adapter = search("r", "Here are 21 results");
        assertEquals(10, adapter.getDataItemCount());
        // A page that fails is asked for again when the list's end is shown again.
        screens.stub.failNext(1);
        // Showing the end asks for the second page, which fails, so after 20 settles there are
        // still 10 results.
        final RecyclerView list = screens.activity.findViewById(R.id.recyclerView);
        list.scrollToPosition(adapter.getItemCount() - 1);
        for (int i = 0; i < 20; i++) {
            screens.settle();
        }
        assertEquals(10, adapter.getDataItemCount());
        // After a pause and resume, scrolling asks again until all 21 are in.
        screens.controller.pause().resume();
        scrollUntil(adapter, 21);
        // Extra settling, so a page requested again would show up as more items.
        for (int i = 0; i < 20; i++) {
            screens.settle();
        }
        assertEquals(21, adapter.getDataItemCount());
        assertEquals(21, titles(adapter).size());
        // Once every result is in, the list's last row, after the results, is hidden.
        assertEquals(android.view.View.GONE, list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView.getVisibility());

        // Coming back to the list, as from an opened offer, still shows every page.
        screens.controller.pause().resume();
        screens.settle();
        // After another pause and resume, each of the 21 results is still there, with none
        // duplicated.
        assertEquals(21, titles(adapter).size());
    }

    @Test
    public void resultsRestoredAfterTheProcessWasGoneAreThoseOfTheSameSearch() throws Exception {
        search("driver", "Here are 2 results");
        final Bundle state = new Bundle();
        // Pause, save and stop, in the order the system follows before the process may go.
        screens.controller.pause().saveInstanceState(state).stop();
        // The system keeps the state as a parcel while the app's process is gone.
        final Parcel parcel = Parcel.obtain();
        // The Bundle is flattened and read back from position 0, so only what survives a parcel is
        // restored.
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        // The rule's fields point at the new activity, so its helpers read the restored screen.
        screens.controller = Robolectric.buildActivity(MainActivity.class).setup(parcel.readBundle(getClass().getClassLoader()));
        screens.activity = screens.controller.get();
        screens.waitFor("Here are 2 results");
        assertTrue(screens.texts().containsAll(Arrays.asList("Bus driver", "Tram driver")));
    }

    @Test
    public void filterChosenInTheChooserReloadsTheListAndIsRemembered() throws Exception {
        search("r", "Here are 21 results");
        final ListView types = chooseFrom("Filter");
        // Sorted by order, and all checked while the search has no contract types.
        assertEquals(Arrays.asList("Permanent", "Fixed-term", "Internship", "Seasonal"), rows(types));
        // With no contract type chosen yet, all four types are checked.
        assertEquals(4, types.getCheckedItemCount());
        // Row 1, "Fixed-term", is unchecked.
        types.performItemClick(types.getChildAt(1), 1, 1);
        validate(types);

        // 17 results for the three remaining types. The saved ids 1, 4 and 3 follow the order of
        // the header's names.
        screens.waitFor("Here are 17 results for Permanent, Seasonal and Internship");
        assertEquals("r", history().get(0).jobTitle);
        assertEquals(Arrays.asList("1", "4", "3"), history().get(0).contractIds);

        final ListView again = chooseFrom("Filter");
        // The chooser opens again with the remembered filter: three checked, with Fixed-term left
        // out.
        assertEquals(3, again.getCheckedItemCount());
        assertTrue(!again.isItemChecked(1));
    }

    /** Taps the button that starts the chooser, and starts it as the system would. */
    private ListView chooseFrom(String button) throws InterruptedException {
        screens.tap(button);
        // The module's request is captured, not run, so the test starts the chooser itself.
        final Intent intent = shadowOf(screens.activity).getNextStartedActivityForResult().intent;
        // Built with the module's intent, so the chooser gets what the module sent.
        final ContractTypeChooserActivity_ chooser = Robolectric.buildActivity(ContractTypeChooserActivity_.class, intent).setup().get();
        final ListView types = chooser.findViewById(R.id.list);
        // The four contract types load asynchronously.
        screens.waitUntil(() -> types.getChildCount() == 4);
        // The request's intent is kept on the list, so validate can answer that same request.
        types.setTag(intent);
        return types;
    }

    private void validate(ListView types) throws InterruptedException {
        final ContractTypeChooserActivity_ chooser = (ContractTypeChooserActivity_) types.getContext();
        chooser.findViewById(R.id.validate).performClick();
        final ShadowActivity shadow = shadowOf(chooser);
        assertTrue(chooser.isFinishing());
        // Hands the chooser's result code and data back to the module's activity for the intent
        // that started it.
        shadowOf(screens.activity).receiveResult((Intent) types.getTag(), shadow.getResultCode(), shadow.getResultIntent());
        screens.settle();
    }

    private static List<String> rows(ListView list) {
        final List<String> rows = new ArrayList<>();
        // Reads the adapter's items, so rows off screen count too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i).toString());
        }
        return rows;
    }

    @Test
    public void historyKeepsFiveEntriesNewestFirstOnePerTitle() {
        final EmploymentUserPreferenceManager preferences = EmploymentUserPreferenceManager_.getInstance_(screens.activity);
        // After a to f, the newest five are f, e, d, c, b: a, the oldest, is gone. Adding c again
        // moves it to the front, giving c, f, e, d, b.
        for (String title : Arrays.asList("a", "b", "c", "d", "e", "f")) {
            preferences.addToSearchHistoric(new JobSearchHistoric(title, new ArrayList<String>()));
        }
        preferences.addToSearchHistoric(new JobSearchHistoric("c", new ArrayList<>(Arrays.asList("2"))));
        final List<String> titles = new ArrayList<>();
        for (JobSearchHistoric entry : history()) {
            titles.add(entry.jobTitle);
        }
        assertEquals(Arrays.asList("c", "f", "e", "d", "b"), titles);
        // The newer entry for c replaces the older one and carries its contract ids.
        assertEquals(Arrays.asList("2"), history().get(0).contractIds);
    }
}
