package fr.zenberel.modules.dynamic.ui.adapter;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import fr.zenberel.modules.common.list.ArrayListRecyclerAdapter;
import fr.zenberel.modules.common.location.LocationManager;
import fr.zenberel.modules.common.model.item.Article;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.common.model.item.Contact;
import fr.zenberel.modules.common.model.item.article.ViewType;
import fr.zenberel.modules.common.utils.DateUtils;
import fr.zenberel.modules.common.utils.LocationUtils;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.common.utils.UiUtils;
import fr.zenberel.modules.dynamic.R;
import fr.zenberel.modules.dynamic.core.model.Configuration;
import fr.zenberel.modules.dynamic.core.model.Item;
import fr.zenberel.modules.dynamic.core.model.SortType;
import fr.zenberel.modules.favourites.core.FavoriteUserPreferenceManager;

import java.util.Collection;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.joda.time.DateTime;
import org.joda.time.Interval;

/**
 * Dynamic items adapter.
 */
@EBean
public class ItemAdapter extends ArrayListRecyclerAdapter<Item, ItemAdapter.ViewHolder> {
    /**
     * Used to format distances and dates for lines built during binding.
     */
    @RootContext
    Context context;
    @Bean
    LocationManager locationManager;

    private SortType sortType;
    /**
     * Never left null by replaceAll: a null argument becomes an interval from the current time to
     * Long.MAX_VALUE milliseconds, so dates are then computed against an open-ended future.
     */
    private Interval dateFilterInterval;

    @Nullable
    private String highLight;
    @Nullable
    private Configuration configuration;

    @NonNull
    @Override
    public ItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so layout parameters are read from it.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lp_dynamic_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemAdapter.ViewHolder holder, int position) {
        final Item item = getItem(position);
        final BaseItem data = item.getData();
        // Items without data show the placeholder alone, so a recycled row keeps nothing of the
        // item it showed before.
        if (data == null) {
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.widget_placeholder);
            holder.title.setVisibility(View.GONE);
            holder.line1.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
            holder.favorite.setVisibility(View.GONE);
            return;
        }

        // Image source falls back in order: the item's own URL, then the configuration placeholder
        // URL, then the local placeholder drawable, so an empty string is treated like a missing
        // URL.
        String imageUrl = StringUtils.hasLength(data.getImageURL()) ? data.getImageURL() : null;
        if (imageUrl == null && configuration != null && StringUtils.hasLength(configuration.getPlaceholderUrl())) {
            imageUrl = configuration.getPlaceholderUrl();
        }
        if (StringUtils.hasLength(imageUrl)) {
            // onlyScaleDown with centerInside shrinks large images into the row's image size but
            // never enlarges small ones.
            Picasso.get()
                    .load(imageUrl)
                    .resizeDimen(R.dimen.lp_common_list_item_image_width, R.dimen.lp_common_list_item_image_height)
                    .onlyScaleDown()
                    .centerInside()
                    .placeholder(R.drawable.widget_placeholder)
                    .into(holder.image);
        } else {
            // A load still running for the item this row showed before would replace the
            // placeholder.
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageResource(R.drawable.widget_placeholder);
        }

        // The name is wrapped as a spannable so the highlight text can be applied to it; a null
        // name passes null on.
        UiUtils.setTextOrGone(holder.title, StringUtils.selectText(data.getName() != null ? new SpannableStringBuilder(data.getName()) : null, highLight));
        UiUtils.setTextOrGone(holder.line1, StringUtils.selectText(getLine1(item), highLight));
        UiUtils.setTextOrGone(holder.line2, StringUtils.selectText(getLine2(item), highLight));
        // The marker shows only when the favourites store reports this item's data, and it is
        // hidden otherwise so recycled rows do not keep it.
        holder.favorite.setVisibility(FavoriteUserPreferenceManager.contains(holder.itemView.getContext(), item.getData()) ? View.VISIBLE : View.GONE);
    }

    public void setHighLight(@Nullable String highLight) {
        this.highLight = highLight;
    }

    public void setConfiguration(@Nullable Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Both values are stored before the items are replaced, because binding the new rows reads
     * them.
     */
    public void replaceAll(Collection<Item> items, SortType sortType, @Nullable Interval dateFilterInterval) {
        this.sortType = sortType;
        if (dateFilterInterval == null) {
            this.dateFilterInterval = new Interval(new DateTime(), new DateTime(Long.MAX_VALUE));
        } else {
            this.dateFilterInterval = dateFilterInterval;
        }
        replaceAll(items);
    }

    @NonNull
    private String getLine1(Item item) {
        final BaseItem data = item.getData();
        if (data == null || data.getType() == null) {
            return "";
        }
        String result = null;
        if (configuration != null && configuration.getView() == ViewType.GLOBAL) {
            result = StringUtils.collectionToCommaDelimitedString(item.getCategories(configuration));
        }
        if (StringUtils.isEmpty(result)) {
            result = StringUtils.fromHtml(data.getDescription()).toString();
        }
        if (StringUtils.isEmpty(result) && data instanceof Contact) {
            result = ((Contact) data).getTelephone();
            if (StringUtils.isEmpty(result)) {
                result = ((Contact) data).getMobile();
            }
            if (StringUtils.isEmpty(result)) {
                result = ((Contact) data).getEmail();
            }
        }
        return result != null ? result : "";
    }

    @NonNull
    private String getLine2(Item item) {
        final BaseItem data = item.getData();
        if (data == null || data.getType() == null) {
            return "";
        }
        String result = null;
        if (sortType == SortType.DISTANCE) {
            result = getAddressOrDistance(data);
        }
        if (StringUtils.isEmpty(result)) {
            result = formattedDate(item);
            if (StringUtils.isEmpty(result)) {
                result = getAddressOrDistance(data);
            }
        }
        return result != null ? result : "";
    }

    /**
     * The distance is preferred; a filled address is used only when no distance text came back.
     */
    private String getAddressOrDistance(BaseItem item) {
        String result = formattedDistanceFromUser(item);
        if (StringUtils.isEmpty(result)) {
            if (item.getAddress() != null && item.getAddress().isFilled()) {
                result = item.getAddress().toFormattedString();
            }
        }
        return result;
    }

    @Nullable
    private String formattedDistanceFromUser(BaseItem item) {
        if (item == null) {
            return null;
        }
        return LocationUtils.formattedDistanceFromUser(context, distanceFromUser(item));
    }

    @Nullable
    private String formattedDate(Item item) {
        String result = null;
        if (item.getData() instanceof Article) {
            final Article article = (Article) item.getData();
            result = article.computeFormattedDate(context, dateFilterInterval);
            if (StringUtils.hasLength(result)) {
                return result;
            }
            result = DateUtils.formatInterval(context, article.getPublishDate(), null);
        }
        return result;
    }

    /**
     * Returns -1.0f when the item has no position or no last known location exists; otherwise the
     * distance between the user and the item as computed by LocationUtils.distance.
     */
    private float distanceFromUser(@NonNull BaseItem item) {
        final LatLng position = item.getPosition();
        if (position != null) {
            final Location location = locationManager.getLastKnownLocation();
            if (location != null) {
                return LocationUtils.distance(location.getLatitude(), location.getLongitude(), position.latitude, position.longitude);
            }
        }
        return -1.0f;
    }

    /**
     * Looks up the row's views once per holder and listens for clicks on the whole row.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView image;
        public final TextView title;
        public final TextView line1;
        public final TextView line2;
        public final ImageView favorite;

        ViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.title = (TextView) view.findViewById(R.id.title);
            this.line1 = (TextView) view.findViewById(R.id.line1);
            this.line2 = (TextView) view.findViewById(R.id.line2);
            this.favorite = (ImageView) view.findViewById(R.id.favorite);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being removed,
            // and it is passed on unchanged.
            fireOnClick(getAdapterPosition());
        }
    }
}
