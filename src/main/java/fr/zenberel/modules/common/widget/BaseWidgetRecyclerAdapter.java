/*
 * Keeps the page items in its own list and notifies the RecyclerView of each change: add inserts
 * at the end, clear resets the whole set. The widget's loading indicator comes on when the adapter
 * is built and stays on until setLoadingState(false) is called.
 */
package fr.zenberel.modules.common.widget;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a FlippingWidgetView, one per item.
 */
public abstract class BaseWidgetRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final FlippingWidgetView widgetView;
    private final List<T> items = new ArrayList<>();

    protected BaseWidgetRecyclerAdapter(FlippingWidgetView widgetView, WidgetHolder widgetHolder) {
        this.widgetView = widgetView;
        widgetView.setLoadingState(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void add(T item) {
        items.add(item);
        // After the add, size minus one is the new item's position.
        notifyItemInserted(items.size() - 1);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setLoadingState(boolean loading) {
        widgetView.setLoadingState(loading);
    }
}
