/*
 * Shows the adapter's list of InformSheet objects as rows of lp_inform_sheet_item.
 * onCreateViewHolder inflates a row and keeps its three TextViews in a ViewHolder.
 * onBindViewHolder fills those views from the sheet at that position.
 */
package fr.zenberel.modules.inform.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter;
import fr.zenberel.modules.common.utils.DateUtils;
import fr.zenberel.modules.inform.R;
import fr.zenberel.modules.inform.core.model.InformSheet;

/**
 * Sent reports: category (and sub-category), text and date.
 */
public class InformSheetAdapter extends ArrayListRecyclerAdapter<InformSheet, InformSheetAdapter.ViewHolder> {

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lp_inform_sheet_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final InformSheet sheet = getItem(position);
        // When a sub-category is present, the two are joined, so Roads and Lighting give "Roads ›
        // Lighting"; when it is null, the category is shown alone.
        holder.category.setText(sheet.getSubCategory() != null ? sheet.getCategory() + " › " + sheet.getSubCategory() : sheet.getCategory());
        holder.description.setText(sheet.getDescription());
        // DateUtils.formatInterval turns the sheet's date into text, using the row's own Context.
        holder.date.setText(DateUtils.formatInterval(holder.date.getContext(), sheet.getDate(), null));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView category;
        final TextView description;
        final TextView date;

        ViewHolder(View itemView) {
            super(itemView);
            // The lookups run once per inflated row, not on every bind, because the holder keeps
            // the results.
            category = itemView.findViewById(R.id.category);
            description = itemView.findViewById(R.id.description);
            date = itemView.findViewById(R.id.date);
        }
    }
}
