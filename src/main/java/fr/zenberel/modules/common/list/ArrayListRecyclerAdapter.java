package fr.zenberel.modules.common.list;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, which tells its listener the item clicked.
 */
public abstract class ArrayListRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnClickListener<T> {
        void onItemClick(int position, T item);
    }

    private final List<T> items = new ArrayList<>();
    private OnClickListener<T> onClickListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void setOnClickListener(OnClickListener<T> onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * A position that is no longer in the list (a row being removed) is ignored.
     */
    protected void fireOnClick(int position) {
        if (onClickListener != null && position >= 0 && position < items.size()) {
            onClickListener.onItemClick(position, getItem(position));
        }
    }

    public void replaceAll(Collection<? extends T> newItems) {
        items.clear();
        addAll(newItems);
    }

    public void addAll(Collection<? extends T> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
