package fr.zenberel.modules.common.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.cache.CacheStrategy;

/**
 * A module screen showing a list in R.id.recyclerView, under the R.id.swipe pull-to-refresh, with
 * the states of lp_common_states. The `_` subclass binds recyclerView and swipe.
 */
public abstract class BaseRecyclerViewFragment extends AbstractModuleFragment {

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipe;
    protected UIStateDelegate stateDelegate;

    /**
     * Called each time the views are bound, before the screen loads.
     */
    protected void afterViews() {
    }

    protected abstract void load(int cacheStrategy);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        stateDelegate = new UIStateDelegate(getView(), R.id.swipe);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        afterViews();
    }

    /**
     * Pulling the list, or the error state's retry button, loads it again from the server.
     */
    public void configureSwipeRefreshLayout() {
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The state delegate shows the loading, not the pull spinner.
                swipe.setRefreshing(false);
                load(CacheStrategy.NO_CACHE);
            }
        });
        getView().findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                load(CacheStrategy.NO_CACHE);
            }
        });
    }

    @Override
    protected void setLoadingState(boolean loading) {
        swipe.setRefreshing(loading);
    }
}
