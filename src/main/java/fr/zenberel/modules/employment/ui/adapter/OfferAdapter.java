/*
 * Shows a single list that mixes offers with marker entries: an entry whose id is OFFER_HEADER_ID
 * or HISTORIC_HEADER_ID becomes a header row with an icon, and any other entry becomes a clickable
 * item row. The list passed to the constructor is used directly, so remove changes the caller's
 * list too. Item clicks are reported through an AdapterView.OnItemClickListener with a null
 * parent, the row's current position and id 0. remove also drops a history header left with
 * nothing after it.
 */
package fr.zenberel.modules.employment.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import fr.zenberel.modules.employment.R;
import fr.zenberel.modules.employment.core.model.Offer;

import java.util.ArrayList;
import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.ViewHolder> {

    // Constantes
    public static final int HISTORIC_HEADER_ID = -2;
    /**
     * Negative marker ids; a real offer must not use OFFER_HEADER_ID or HISTORIC_HEADER_ID or it
     * is drawn as a header. HISTORIC_ITEM_ID is still drawn as a normal item.
     */
    public static final int HISTORIC_ITEM_ID = -3;
    public static final int OFFER_HEADER_ID = -1;
    /**
     * View types chosen in getItemViewType and used to pick both the layout and the way the holder
     * finds its text view.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 0;

    // The layout to use
    private final LayoutInflater inflater;
    private AdapterView.OnItemClickListener onItemClickListener;

    // List of offers
    private List<Offer> offers = new ArrayList<>();

    public OfferAdapter(@NonNull Context context, final List<Offer> offerList) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The reference is stored, not copied, replacing the field's initial empty list.
        this.offers = offerList;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Example: [offer header, A, history header, B]; remove(3) gives [offer header, A, history
     * header], whose last entry is the history header, so it is also removed, leaving [offer
     * header, A]. An out-of-range position throws from List.remove before anything is notified.
     */
    public void remove(int position) {

        offers.remove(position);
        notifyItemRemoved(position);

        final int lastIndex = offers.size() - 1;

        // Drop the history header when it is left without items below it
        if (lastIndex >= 0 && offers.get(lastIndex).getId() == HISTORIC_HEADER_ID) {
            offers.remove(lastIndex);
            notifyItemRemoved(lastIndex);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The header layout's root is itself the TextView, which the ViewHolder depends on.
        if (viewType == TYPE_ITEM) {
            view = inflater.inflate(R.layout.lp_common_search_item, parent, false);
        } else {
            view = inflater.inflate(R.layout.lp_employment_simple_item_header, parent, false);
        }

        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Offer offer = offers.get(position);

        // Only the two header ids reach this branch; each sets its left icon, and both kinds get
        // their text at the end.
        if (holder.getItemViewType() == TYPE_HEADER) {
            if (offer.getId() == HISTORIC_HEADER_ID) {
                holder.txtViewTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lp_employment_last_search, 0, 0, 0);
            } else if (offer.getId() == OFFER_HEADER_ID) {
                holder.txtViewTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lp_employment_consult_offers, 0, 0, 0);
            }
        } else {
            // The listener is set on each bind but reads the position only at click time, so it
            // stays correct after removals shift rows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, v, holder.getAdapterPosition(), 0);
                    }
                }
            });
        }

        // Runs for headers and items alike; a header's title comes from its marker offer.
        holder.txtViewTitle.setText(offer.getTitle());
    }

    @Override
    public int getItemViewType(int pos) {

        final Offer offer = getItem(pos);

        // Item unless the id is one of the two header markers; e.g. id -2 gives TYPE_HEADER, -3 or
        // 42 give TYPE_ITEM.
        return !(offer.getId() == OFFER_HEADER_ID || offer.getId() == HISTORIC_HEADER_ID)
                ? TYPE_ITEM : TYPE_HEADER;
    }

    public Offer getItem(int position) {
        return offers.get(position);
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    @Override
    public long getItemId(int position) {
        // Position is returned as the id; stable ids are not turned on here.
        return position;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView txtViewTitle;
        ViewHolder(View itemView, int viewType) {
            super(itemView);

            // Item rows look up R.id.name, while a header row's root view is used as the text
            // view.
            if (viewType == TYPE_ITEM) {
                txtViewTitle = (TextView) itemView.findViewById(R.id.name);
            } else {
                txtViewTitle = (TextView) itemView;
            }
        }
    }
}
