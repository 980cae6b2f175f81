/*
 * Shows paged job-search results for an Offer in a RecyclerView, with a header summarising the
 * result count and contract-type filters and a footer loading row. A load first fetches the
 * employment configuration, stores its contract types, then asks for page 1, whose result reaches
 * the adapter through onDataRetrieved, onDataLoaded and refreshData. Further pages are fetched on
 * a worker thread started by reachLastItem and appended on the UI thread by insertNewItems, with
 * nextPage and loadingMore tracking progress. For the historic offer a filter button opens a
 * contract-type chooser, whose result updates the offer, is saved to the search history and
 * triggers a reload.
 */
package fr.zenberel.modules.employment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter;
import fr.zenberel.modules.common.model.item.Network;
import fr.zenberel.modules.common.ui.BaseRecyclerViewFragment;
import fr.zenberel.modules.common.ui.UIStateDelegate;
import fr.zenberel.modules.common.utils.CollectionUtils;
import fr.zenberel.modules.common.utils.ResourceUtil;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.employment.R;
import fr.zenberel.modules.employment.core.EmploymentManager;
import fr.zenberel.modules.employment.core.EmploymentUserPreferenceManager;
import fr.zenberel.modules.employment.core.model.ContractType;
import fr.zenberel.modules.employment.core.model.EmploymentConfiguration;
import fr.zenberel.modules.employment.core.model.EmploymentItem;
import fr.zenberel.modules.employment.core.model.EmploymentSearch;
import fr.zenberel.modules.employment.core.model.Offer;
import fr.zenberel.modules.employment.ui.adapter.EmploymentListAdapter;
import fr.zenberel.modules.employment.ui.adapter.OfferAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;

@EFragment
public class EmploymentListFragment
        extends BaseRecyclerViewFragment
        implements CacheManager.CacheCallback<EmploymentSearch>, ArrayListRecyclerAdapter.OnClickListener<EmploymentItem> {

    /**
     * Page size for every employment request, first page and later ones alike.
     */
    private static final int LIMIT = 10;

    @Bean
    protected EmploymentManager employmentManager;
    @Bean
    protected EmploymentUserPreferenceManager preferences;

    private EmploymentListAdapter adapter;
    private View footer;
    private View header;

    private boolean loadingMore;
    private List<EmploymentItem> newItems;

    /**
     * Contract types are stored before page 1 is requested because the header and the filter
     * button both read them. Results arriving after the fragment is detached are ignored.
     */
    private CacheManager.CacheCallback<EmploymentConfiguration> employmentCacheCallback = new CacheManager.CacheCallback<EmploymentConfiguration>() {
        @Override
        public void onDataRetrieved(@NonNull EmploymentConfiguration data, boolean fromCache, @Nullable Exception exceptionLoading) {
            if(getActivity() != null) {
                contractTypes = data.getContractTypes();
                employmentManager.getEmployment(offer.getSearch(), getContractTypes(), LIMIT, 1, EmploymentListFragment.this);
            }
        }

        @Override
        public void onDataNotRetrieved(Exception exception) {
            if (getActivity() != null) {
                stateDelegate.setState(UIStateDelegate.UIState.ERROR);
            }
        }
    };

    @FragmentArg
    protected Offer offer;

    /**
     * Every contract type known from the configuration; null until the first configuration
     * arrives.
     */
    public ArrayList<ContractType> contractTypes;

    /**
     * Page to fetch on the next scroll to the end. It is 2 after a load because load fetches page
     * 1, and 0 means there are no more pages.
     */
    private int nextPage = 2;
    /**
     * Runs on the worker thread started by reachLastItem; the page's items are handed to
     * insertNewItems through newItems.
     */
    private Runnable loadMoreListItems = new Runnable() {
        public void run() {

            setLoadingState(true);

            employmentManager.getEmployment(offer.getSearch(), getContractTypes(), LIMIT, nextPage,
                    new CacheManager.CacheCallback<EmploymentSearch>() {
                @Override
                public void onDataRetrieved(@NonNull EmploymentSearch data, boolean fromCache, @Nullable Exception exceptionLoading) {
                newItems = data.getEmployments();
                // Example: 25 results in total, 10 shown, 10 new gives 20 < 25, so nextPage
                // becomes 3. On the next call 20 + 5 = 25 is not below 25, so paging stops with
                // nextPage 0 and the footer is hidden.
                if ((adapter.getDataItemCount() + newItems.size()) < data.getTotalResults()) {
                    nextPage++;
                    insertNewItems();
                } else {
                    nextPage = 0;
                    insertNewItems();
                    hideFooter();
                }
                setLoadingState(false);
                }

                @Override
                public void onDataNotRetrieved(Exception exception) {
                            // The next scroll to the end asks for the same page again.
                            loadingMore = false;
                            setLoadingState(false);
                            }
            });

        }
    };

    @Nullable
    private EmploymentSearch employmentSearch;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lp_employment_list_fragment, container, false);
    }

    private String getContractTypes() {
        // Comma-joined ids of the offer's selected contract types, as the manager expects them.
        return StringUtils.collectionToCommaDelimitedString(offer.getContractTypes());
    }

    @Override
    protected String getDefaultTitle() {
        return null;
    }

    @Override
    protected void afterViews() {
        // The source id is set on the manager before any request; the first load happens later, in
        // onResume.
        employmentManager.setSourceId(sourceId);

        header = getHeader();
        // Loading row kept at the end of the list; load shows it and hideFooter hides it when the
        // last page is in.
        footer = LayoutInflater.from(getContext()).inflate(R.layout.lp_employment_list_loading_item, recyclerView, false);

        adapter = new EmploymentListAdapter();
        adapter.addHeader(header);
        adapter.addFooter(footer);

        adapter.setOnClickListener(this);
        adapter.setFragment(this);
        recyclerView.setAdapter(adapter);
    }

    public void reachLastItem() {
        // Nothing is requested once nextPage is 0, that is, after the last page.
        if (!loadingMore && nextPage > 0) {
            // Set here on the main thread, before the worker starts, and cleared once the page is
            // in or has failed. It blocks a second page request while one is running.
            loadingMore = true;
            new Thread(null, loadMoreListItems).start();
        }
    }

    private View getHeader() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.lp_employment_list_header, recyclerView, false);

        View filter = view.findViewById(R.id.filterButton);
        // Only the offer carrying the historic item id gets a working filter button; for every
        // other offer it is hidden.
        if (offer.getId() == OfferAdapter.HISTORIC_ITEM_ID) {
            filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> selectedIds = new ArrayList<>();
                    // The chooser opens with the offer's own selection, or with every known type
                    // ticked when the offer has none.
                    if (CollectionUtils.hasItems(offer.getContractTypes())) {
                        selectedIds.addAll(offer.getContractTypes());
                    } else {
                        for (ContractType type : contractTypes) {
                            selectedIds.add(type.getId());
                        }
                    }

                    ContractTypeChooserActivity_.intent(EmploymentListFragment.this)
                            .sourceId(sourceId)
                            .extra(ContractTypeChooserActivity.SELECTED_CATEGORIES_IDS, selectedIds)
                            .startForResult(44235);
                }
            });
        } else {
            filter.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    protected void load(int cacheStrategy) {
        // Resets paging so a reload starts over after page 1, with the footer shown again.
        nextPage = 2;
        footer.setVisibility(View.VISIBLE);
        stateDelegate.setState(UIStateDelegate.UIState.LOADING);
        employmentManager.getEmploymentConfiguration(employmentCacheCallback);
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void insertNewItems(){

        // The adapter is notified and loadingMore cleared even for an empty page, so the next
        // scroll can trigger another load. The search keeps every page, so coming back shows them
        // all and paging goes on from the next one.
        if (newItems != null && newItems.size()>0) {
            // Items also go into the stored search, so onResume's redisplay includes pages loaded
            // by scrolling.
            adapter.addAll(newItems);
            employmentSearch.getEmployments().addAll(newItems);
        }
        adapter.notifyDataSetChanged();
        loadingMore = false;
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void hideFooter(){
        // Posted to the UI thread when called from the paging worker thread.
        footer.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A search already received is redisplayed on resume, with every page loaded. Only the
        // first resume, or one after a failure, triggers a load.
        if (employmentSearch == null) {
            load(CacheStrategy.ASYNC_IF_NEEDED);
        } else {
            onDataLoaded(employmentSearch);
        }
    }

    @Override
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void onDataRetrieved(@NonNull EmploymentSearch data, boolean fromCache, @Nullable Exception exceptionLoading) {
        onDataLoaded(data);
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void onDataLoaded(@Nullable EmploymentSearch employmentSearch) {

        if (employmentSearch != null) {
            this.employmentSearch = employmentSearch;
            refreshData();
        } else {
            stateDelegate.error();
        }
    }

    @Override
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(propagation = UiThread.Propagation.REUSE)
    public void onDataNotRetrieved(Exception exception) {
        stateDelegate.error(exception);
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void refreshData() {

        refreshHeader();

        // The adapter is replaced with the search's full list, or cleared when there is none, and
        // the state becomes DATA or EMPTY from the adapter's item count.
        List<EmploymentItem> items = employmentSearch != null ? employmentSearch.getEmployments() : null;
        if (items != null) {
            adapter.replaceAll(items);
        } else {
            adapter.clear();
        }

        stateDelegate.setState((adapter.getDataItemCount() > 0) ?
                UIStateDelegate.UIState.DATA : UIStateDelegate.UIState.EMPTY);
    }

    private void refreshHeader() {

        // Builds the header sentence: a singular phrase when there is exactly 1 result, otherwise
        // "here are" followed by the count, with only the count coloured.
        int colorPrimary = ResourceUtil.getColor(getContext(), R.attr.zenberel_color_primary);
        TextView textView = (TextView) header.findViewById(R.id.textFilter);
        if (employmentSearch != null) {

            SpannableStringBuilder text = new SpannableStringBuilder();

            if (employmentSearch.getTotalResults() == 1) {
                text.append(getString(R.string.lp_employment_here_is_the_result));
            } else {
                text.append(getString(R.string.lp_employment_here_are));
                text.append(" ");

                // The total is cast to int for the formatted count.
                String partTwo = getString(R.string.lp_employment_x_results, (int) employmentSearch.getTotalResults());
                text.append(partTwo);
                ForegroundColorSpan fcs = new ForegroundColorSpan(colorPrimary);
                // The span starts at length minus partTwo's length, so it covers just the appended
                // count text.
                text.setSpan(fcs, text.length() - partTwo.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Stays true only if every known type is in the offer's list. With no selection every
            // type takes the else branch, so the flag is false but the list is empty and no filter
            // text is added.
            boolean isAllContractTypeSelected = true;
            ArrayList<String> selectedContractTypes = new ArrayList<>();
            if (contractTypes != null) {
                for (ContractType type : contractTypes) {

                    if (CollectionUtils.hasItems(offer.getContractTypes()) && offer.getContractTypes().contains(type.getId())) {
                        selectedContractTypes.add(type.getTitle());
                    } else {
                        isAllContractTypeSelected = false;
                    }

                }
            }

            if (!isAllContractTypeSelected && CollectionUtils.hasItems(selectedContractTypes)) {

                String listFilters = "";
                String forText = "";
                if (selectedContractTypes.size() == 1) {
                    listFilters = selectedContractTypes.get(0);
                    forText = getString(R.string.lp_employment_for_filter) + " ";
                } else {
                    // Joins all but the last title with ", ", then adds the last with the "and"
                    // word. Example: [A, B, C] gives "A, B" and then "A, B and C".
                    for (int i = 0; i < selectedContractTypes.size() - 1; i++) {
                        if (!listFilters.isEmpty()) {
                            listFilters += ", ";
                        }
                        listFilters += selectedContractTypes.get(i);
                    }

                    listFilters += " " + getString(R.string.lp_employment_and) + " " + selectedContractTypes.get(selectedContractTypes.size() - 1);
                    forText = getString(R.string.lp_employment_for_filters) + " ";

                }

                text.append(" ").append(forText).append(listFilters);
                ForegroundColorSpan fcs = new ForegroundColorSpan(colorPrimary);
                // Only the filter names are coloured, not the "for" phrase before them.
                text.setSpan(fcs,text.length()-listFilters.length(),text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(text);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the chooser's request code with a returned Intent is handled; resultCode is not
        // checked. A missing list means no types are selected.
        if (requestCode == 44235 && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(ContractTypeChooserActivity.SELECTED_CATEGORIES_IDS);
            if (result != null) {
                offer.setContractTypes(result);
            } else {
                offer.setContractTypes(new ArrayList<String>());
            }

            if (offer.getSearch() != null && offer.getContractTypes() != null) {
                // The new search and filter pair is recorded in the user's history before
                // reloading.
                preferences.addToSearchHistoric(new EmploymentUserPreferenceManager.JobSearchHistoric(offer.getSearch(), offer.getContractTypes()));
            }

            // Reloads from page 1 with the new filter.
            load(CacheStrategy.ASYNC_IF_NEEDED);

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Click
    public void newSearch() {
        // Goes back to the previous screen through the activity's back handling.
        getActivity().onBackPressed();
    }

    @Override
    public void onItemClick(int position, EmploymentItem item) {

        // Items without a link are ignored; the others are opened as a Network item built from
        // their title and link.
        if (item != null && StringUtils.hasLength(item.getLink())) {
            redirectDataModel(new Network(item.getTitle(), item.getLink(), false));
        }
    }

}
