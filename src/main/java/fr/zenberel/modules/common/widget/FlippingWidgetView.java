/*
 * Shows pages in a horizontal RecyclerView that snaps to one page at a time, and turns them
 * itself. A Runnable posted on the view moves to the next page and posts itself again. Posting
 * starts when the view is attached to a window and stops when it is detached.
 */
package fr.zenberel.modules.common.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import fr.zenberel.modules.common.R;

/**
 * A widget showing its adapter's pages one at a time, turning to the next every FLIP_DELAY ms.
 */
public class FlippingWidgetView extends BaseWidgetView {

    private static final long FLIP_DELAY = 4000L;

    private final RecyclerView pages;
    /**
     * Index of the page that the timer last turned to; swipes by the user do not change it, so the
     * next flip counts from here.
     */
    private int page;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            final RecyclerView.Adapter<?> adapter = pages.getAdapter();
            if (adapter != null && adapter.getItemCount() > 1) {
                // Wraps around: with three pages the index goes 0, 1, 2, 0.
                page = (page + 1) % adapter.getItemCount();
                pages.smoothScrollToPosition(page);
            }
            // Posted again even with zero or one page, so flipping begins once the adapter gets
            // more items.
            postDelayed(this, FLIP_DELAY);
        }
    };

    public FlippingWidgetView(ViewGroup parentView, WidgetHolder widgetHolder) {
        super(parentView.getContext());
        inflate(getContext(), R.layout.lp_common_flipping_widget, this);
        pages = findViewById(R.id.pages);
        pages.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Makes a swipe or fling stop on a single page.
        new PagerSnapHelper().attachToRecyclerView(pages);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        pages.setAdapter(adapter);
    }

    public void setLoadingState(boolean loading) {
        findViewById(R.id.lp_common_loading).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(flip, FLIP_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback stops any pending flip off screen; attaching again posts a new
        // one.
        removeCallbacks(flip);
        super.onDetachedFromWindow();
    }
}
