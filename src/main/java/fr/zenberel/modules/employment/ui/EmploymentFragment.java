/*
 * Home screen of the employment module: a job-title search box with suggestions above a list that
 * mixes configured offers with the user's past searches. afterViews scopes the manager and the
 * suggestion adapter to the source id, then refresh shows the loading state and requests the
 * configuration with this fragment as the callback. onDataRetrieved rebuilds the list, a fresh
 * adapter and the swipe handling on every delivery, while onDataNotRetrieved shows an error and
 * retry_button repeats refresh. Searching or tapping a row opens EmploymentListFragment with the
 * chosen offer, and a new search is also stored in the history.
 */
package fr.zenberel.modules.employment.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.ui.UIStateDelegate;
import fr.zenberel.modules.common.utils.CollectionUtils;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.common.utils.UiUtils;
import fr.zenberel.modules.employment.R;
import fr.zenberel.modules.employment.core.EmploymentManager;
import fr.zenberel.modules.employment.core.EmploymentUserPreferenceManager;
import fr.zenberel.modules.employment.core.model.EmploymentConfiguration;
import fr.zenberel.modules.employment.core.model.Offer;
import fr.zenberel.modules.employment.ui.adapter.JobTitleAdapter;
import fr.zenberel.modules.employment.ui.adapter.OfferAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "lp_employment_fragment")
public class EmploymentFragment extends AbstractModuleFragment implements CacheManager.CacheCallback<EmploymentConfiguration> {

    /**
     * Replaced on every data delivery; the click listener and getMovementFlags read whichever
     * adapter is current.
     */
    private OfferAdapter adapter;

    @ViewById
    protected ImageView image;

    @ViewById
    protected TextView searchTitle;

    @ViewById
    protected AutoCompleteTextView searchJobTitle;

    @ViewById
    protected View searchButton;

    @ViewById
    protected RecyclerView list;

    @Bean
    protected EmploymentManager employmentManager;

    @Bean
    protected EmploymentUserPreferenceManager employmentUserPreferenceManager;

    @Bean
    protected JobTitleAdapter searchAdapter;

    private UIStateDelegate uiStateDelegate;

    /**
     * Kept so the previous helper can be detached before a new one is attached to the same list.
     */
    private ItemTouchHelper itemTouchHelper;


    @AfterViews
    void afterViews() {
        // The manager and the suggestion adapter are both scoped to the source id before any
        // request, including the refresh at the end of this method.
        this.employmentManager.setSourceId(this.sourceId);

        this.searchAdapter.setSourceId(this.sourceId);
        this.searchJobTitle.setAdapter(this.searchAdapter);

        this.searchJobTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a search; returning false lets other
                // actions keep their default handling.
                if( actionId == EditorInfo.IME_ACTION_SEARCH ) {
                    searchButton();
                    return true;
                }
                return false;
            }
        });

        // Created only after the views exist because it needs the fragment's root view; refresh
        // uses it, so refresh must not run before this line.
        this.uiStateDelegate = new UIStateDelegate(this.getView(), R.id.content);

        this.list.setLayoutManager(new LinearLayoutManager(this.getContext()));

        this.refresh();
    }

    @Override
    protected String getDefaultTitle() {
        return this.getString(R.string.lp_employment_module_title);
    }

    @Click
    protected void searchButton() {
        String keyword = this.searchJobTitle.getText().toString();
        // Empty text does nothing. A search is stored in the history with no contract ids and
        // opens a customizable list titled with the keyword.
        if (StringUtils.hasLength(keyword)) {
            UiUtils.hideKeyboard(this.searchJobTitle);
            this.employmentUserPreferenceManager.addToSearchHistoric(
                    new EmploymentUserPreferenceManager.JobSearchHistoric(keyword, new ArrayList<String>())
            );
            startFragment(
                    EmploymentListFragment_.builder()
                            .sourceId(this.sourceId)
                            .offer(new Offer(OfferAdapter.HISTORIC_ITEM_ID, keyword, keyword, new ArrayList<String>()))
                            .isCustomizable(true)
                            .overrideTitle(keyword)
            );
        }
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void refresh() {
        this.uiStateDelegate.setState(UIStateDelegate.UIState.LOADING);
        this.employmentManager.getEmploymentConfiguration(this);
    }

    /**
     * Follows the same thread and destroyed-view rules as refresh, so a reply that arrives after
     * the view is gone is dropped.
     */
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void onDataRetrieved(@NonNull EmploymentConfiguration data,
                                boolean fromCache, @Nullable Exception exception) {
        this.searchTitle.setText(StringUtils.stringOrEmpty(data.getSearchTitle()));

        ArrayList<Offer> offers = new ArrayList<>();

        // Negative ids mark special rows: -1 offers header, -2 historic header, -3 historic/search entry
        if (data.isOfferViewEnabled() &&
                CollectionUtils.hasItems(data.getOffers())) {
            // The offers section appears only when that view is enabled and has at least one
            // offer, with its header added first.
            offers.add(new Offer(OfferAdapter.OFFER_HEADER_ID, data.getOfferViewTitle(), "", null));
            offers.addAll(data.getOffers());
        }

        final List<EmploymentUserPreferenceManager.JobSearchHistoric> jobSearchHistorics = this.employmentUserPreferenceManager.getSearchHistoric();
        // Each past search becomes a row whose title and short title are both the job title and
        // which keeps its contract ids; two stored searches add a header plus two rows.
        if (jobSearchHistorics.size() > 0) {
            offers.add(new Offer(OfferAdapter.HISTORIC_HEADER_ID, this.getString(R.string.lp_employment_historic_header), "", null));
            for (EmploymentUserPreferenceManager.JobSearchHistoric jobSearchHistoric : jobSearchHistorics) {
                offers.add(new Offer(OfferAdapter.HISTORIC_ITEM_ID, jobSearchHistoric.jobTitle, jobSearchHistoric.jobTitle, jobSearchHistoric.contractIds));
            }
        }

        // A new adapter is made for each delivery, so a second delivery rebuilds the whole list
        // instead of appending to it.
        this.adapter = new OfferAdapter(this.getContext(), offers);
        this.adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A row click opens the list for the clicked offer, titled by its short title,
                // without the customizable flag that the search button sets.
                final Offer offer = adapter.getItem(i);
                UiUtils.hideKeyboard(searchJobTitle);
                startFragment(
                        EmploymentListFragment_.builder()
                                .sourceId(sourceId)
                                .offer(offer)
                                .overrideTitle(offer.getShortTitle())
                );
            }
        });

        // The helper of an earlier delivery is detached, so swipes act on this adapter only.
        if (this.itemTouchHelper != null) {
            this.itemTouchHelper.attachToRecyclerView(null);
        }
        final OfferTouchHelper touchHelper = new OfferTouchHelper(this.adapter);
        this.itemTouchHelper = new ItemTouchHelper(touchHelper);
        this.itemTouchHelper.attachToRecyclerView(list);

        this.list.setAdapter(this.adapter);

        this.uiStateDelegate.setState(UIStateDelegate.UIState.DATA);
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void onDataNotRetrieved(Exception e) {
        this.uiStateDelegate.error(e);
    }

    @Click
    public void retry_button() {
        // Runs refresh again, which puts the delegate back into the loading state before the new
        // request.
        this.refresh();
    }

    private class OfferTouchHelper extends ItemTouchHelper.SimpleCallback {
        private final OfferAdapter offerAdapter;

        OfferTouchHelper(OfferAdapter offerAdapter) {
            // The drag directions passed here go unused, because getMovementFlags is overridden
            // and both onMove and long-press drag are disabled.
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            this.offerAdapter = offerAdapter;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            // The swiped row's title builds a history entry with no contract ids, which is passed
            // for removal; the row is then removed from the adapter at the same position.
            final String jobTitle = this.offerAdapter.getItem(viewHolder.getAdapterPosition()).getTitle();
            if (jobTitle != null) {
                employmentUserPreferenceManager.removeFromSearchHistoric(new EmploymentUserPreferenceManager.JobSearchHistoric(jobTitle, new ArrayList<String>()));
            }
            this.offerAdapter.remove(viewHolder.getAdapterPosition());
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only historic entries can be swiped away
            if (adapter.getItem(viewHolder.getAdapterPosition()).getId() == OfferAdapter.HISTORIC_ITEM_ID) {
                // Historic rows can be swiped left or right, both at rest and while swiping; every
                // other row, such as a header or an offer, gets 0 and cannot move.
                return makeFlag(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) |
                        makeFlag(ItemTouchHelper.ACTION_STATE_SWIPE, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            }
            return 0;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
            // Reordering is refused, so rows can only be swiped.
            return false;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }
    }
}
