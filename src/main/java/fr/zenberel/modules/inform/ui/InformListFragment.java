/*
 * Lists the reports sent under the email in the manager's profile. Each load first gets the
 * source's configuration, then asks the manager for the sheets along with that configuration so
 * category ids can be named. The result is shown, or an empty or error state. onResume reloads
 * with the NO_CACHE strategy each time the screen comes back.
 */
package fr.zenberel.modules.inform.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.ui.BaseRecyclerViewFragment;
import fr.zenberel.modules.common.ui.UIStateDelegate;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.inform.R;
import fr.zenberel.modules.inform.core.InformManager;
import fr.zenberel.modules.inform.core.model.InformConfiguration;
import fr.zenberel.modules.inform.core.model.InformSheet;
import fr.zenberel.modules.inform.ui.adapter.InformSheetAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;

/**
 * The reports sent with the profile's email, named with the source's categories.
 */
@EFragment(resName = "lp_common_list_fragment")
public class InformListFragment extends BaseRecyclerViewFragment implements CacheManager.CacheCallback<ArrayList<InformSheet>> {

    @Bean
    protected InformManager informManager;

    private final InformSheetAdapter adapter = new InformSheetAdapter();

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.inform_list_title);
    }

    @Override
    protected void afterViews() {
        // Set before any load, so that the configuration and the sheets are fetched for this
        // source.
        informManager.setSourceId(sourceId);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        load(CacheStrategy.NO_CACHE);
    }

    /**
     * Without an email in the profile there is nothing to look for.
     */
    @Override
    protected void load(final int cacheStrategy) {
        // Read on every load rather than once, so the latest stored profile is used.
        final String email = informManager.getProfile().getEmail();
        if (StringUtils.isEmpty(email)) {
            stateDelegate.setState(UIStateDelegate.UIState.EMPTY);
            return;
        }
        stateDelegate.setState(UIStateDelegate.UIState.LOADING);
        // The configuration always uses ASYNC_IF_NEEDED; the caller's strategy applies only to the
        // sheets request.
        informManager.retrieveConfiguration(CacheStrategy.ASYNC_IF_NEEDED, new CacheManager.CacheCallback<InformConfiguration>() {
            @Override
            public void onDataRetrieved(@NonNull InformConfiguration data, boolean fromCache, @Nullable Exception exception) {
                // The configuration is passed on so the sheets can be named with its categories,
                // and this fragment receives the converted list.
                informManager.retrieveSheets(email, cacheStrategy, data, getContext(), InformListFragment.this);
            }

            @Override
            public void onDataNotRetrieved(Exception exception) {
                // A configuration failure is shown through the same error state as a sheets
                // failure.
                InformListFragment.this.onDataNotRetrieved(exception);
            }
        });
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void onDataRetrieved(@NonNull ArrayList<InformSheet> data, boolean fromCache, @Nullable Exception exception) {
        // Replaces the adapter's contents; an empty result shows the empty state rather than a
        // blank list.
        adapter.replaceAll(data);
        stateDelegate.setState(data.isEmpty() ? UIStateDelegate.UIState.EMPTY : UIStateDelegate.UIState.DATA);
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void onDataNotRetrieved(Exception exception) {
        stateDelegate.error(exception);
    }
}
