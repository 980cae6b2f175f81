/*
 * Wraps the items in header and footer Views kept in lists. Each header and footer gets its own
 * view type, so onCreateViewHolder can tell from the type alone which View to wrap. Clicks and
 * binding subtract the header count to turn adapter positions into item indexes.
 */
package fr.zenberel.modules.common.list;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Items between header and footer rows. Adapter positions count the headers and footers; item
 * indexes, as in getItem and the click listener, do not.
 */
public abstract class ArrayListHeaderFooterRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends ArrayListRecyclerAdapter<T, RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    /**
     * Header types start at 1000 and footer types at 2000, offset by their index in their list.
     */
    private static final int TYPE_HEADER = 1000;
    private static final int TYPE_FOOTER = 2000;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public abstract void onBindViewHolder(VH holder, T item, int position);

    public abstract VH onCreateViewHolder(View itemView);

    protected abstract int getItemLayoutId();

    public void addHeader(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void addFooter(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 2 headers, 3 items and 1 footer give 6 rows.
        return headers.size() + getDataItemCount() + footers.size();
    }

    /**
     * The items alone, without the header and footer rows.
     */
    public int getDataItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        final int itemCount = getDataItemCount();
        if (position < headers.size()) {
            // In that example, positions 0 and 1 get types 1000 and 1001.
            return TYPE_HEADER + position;
        } else if (position >= headers.size() + itemCount) {
            // The footer at position 5 gets 2000 + 5 - 2 - 3 = 2000, which is footers.get(0) in
            // onCreateViewHolder.
            return TYPE_FOOTER + position - headers.size() - itemCount;
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return onCreateViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false));
        }
        final View view = viewType >= TYPE_FOOTER ? footers.get(viewType - TYPE_FOOTER) : headers.get(viewType - TYPE_HEADER);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the header or
        // footer View.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_ITEM) {
            // The item comes from the item index, but the subclass receives the adapter position.
            onBindViewHolder((VH) holder, getItem(position - headers.size()), position);
        }
    }

    @Override
    protected void fireOnClick(int adapterPosition) {
        // Adapter position 3 becomes item 1 when there are 2 headers; a header click gives a
        // negative index, which the base range check ignores.
        super.fireOnClick(adapterPosition - headers.size());
    }
}
