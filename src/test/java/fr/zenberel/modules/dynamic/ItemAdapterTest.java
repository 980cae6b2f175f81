/*
 * Binds dynamic items through ItemAdapter into a RecyclerView set as the whole content of a bare
 * Robolectric activity, then reads back what each row shows. A Jackson mapper that accepts single
 * quotes parses the items and the configuration. The first test sets a last known location, a
 * favourite and a highlight, binds with a distance sort, then re-sorts by date. The second rebinds
 * a row while its image is still loading from the stub server. The row helper reads the visible
 * texts and the favourite mark, and assertBold checks the single highlight span.
 */
package fr.zenberel.modules.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.PicassoProvider;

import fr.zenberel.modules.dynamic.core.model.Configuration;
import fr.zenberel.modules.dynamic.core.model.Item;
import fr.zenberel.modules.dynamic.core.model.SortType;
import fr.zenberel.modules.dynamic.ui.adapter.ItemAdapter;
import fr.zenberel.modules.dynamic.ui.adapter.ItemAdapter_;
import fr.zenberel.modules.favourites.core.FavoriteUserPreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** D1: dynamic items bound by ItemAdapter on a RecyclerView of a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class ItemAdapterTest {

    /**
     * Names categories 1 and 2, so the museum's categoryIds show as "Museums,Culture".
     */
    private static final String CONFIGURATION = "{'view': 'GLOBAL', 'categories': {'1': 'Museums', '2': 'Culture'}}";
    /**
     * Three items: a place with categories and coordinates, an article dated inside December 2026,
     * and a contact with a mobile and an address but no coordinates.
     */
    private static final String ITEMS = "["
            + "{'categoryIds': ['1', '2'], 'data': {'type': 'place', 'id': 'museum', 'name': 'City Museum',"
            + " 'description': '<b>Art</b> and history', 'latitude': 45.764, 'longitude': 4.839}},"
            + "{'data': {'type': 'article', 'id': 'market', 'name': 'Winter market', 'description': 'Stalls <i>and</i> music',"
            + " 'publishDate': '2026-11-20T10:00:00Z', 'startDate': '2026-12-01T10:00:00Z', 'endDate': '2026-12-24T10:00:00Z',"
            + " 'latitude': 45.77, 'longitude': 4.85}},"
            + "{'data': {'type': 'contact', 'id': 'hall', 'name': 'Town hall', 'mobile': '06 12 34 56 78',"
            + " 'address': {'street': '1 place de la Mairie', 'zipCode': '69001', 'city': 'Lyon'}}}]";

    private final ObjectMapper json = new ObjectMapper().configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);

    @Before
    public void startPicasso() {
        // As the app's manifest does; Robolectric starts no content provider by itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void rowsShowTitleLinesHighlightAndFavourite() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // The location permission and a last GPS fix at 45.760, 4.839 let the adapter show
        // distances. The museum is due north at the same longitude.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final Location user = new Location(LocationManager.GPS_PROVIDER);
        user.setLatitude(45.760);
        user.setLongitude(4.839);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, user);
        // Stores the museum's id as a favourite, so row 0 shows the mark.
        Hawk.put(FavoriteUserPreferenceManager.FAVOURITES, new ArrayList<>(Arrays.asList("museum")));

        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        final ItemAdapter adapter = ItemAdapter_.getInstance_(activity);
        adapter.setConfiguration(json.readValue(CONFIGURATION, Configuration.class));
        // "mus" matches "Mus" in "City Museum", so the expected span shows the match ignores case.
        adapter.setHighLight("mus");
        final List<Item> items = Arrays.asList(json.readValue(ITEMS, Item[].class));
        // December 2026 in UTC, passed with the sort. The market's start and end dates fall inside
        // it.
        final Interval december = new Interval(new DateTime(2026, 12, 1, 0, 0, DateTimeZone.UTC), new DateTime(2027, 1, 1, 0, 0, DateTimeZone.UTC));
        // The expected rows put the museum (445 m) before the market (1.4 km), and the contact,
        // which has no coordinates, last.
        adapter.replaceAll(items, SortType.DISTANCE, december);
        list.setAdapter(adapter);
        // Idling lets the RecyclerView lay out and bind its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The museum is 0.004 degrees of latitude away, about 0.004 × 111.2 km ≈ 445 m.
        assertEquals(Arrays.asList("City Museum", "Museums,Culture", "445 m", "favourite"), row(list, 0));
        // 0.010 degrees north is about 1.11 km and 0.011 degrees east about 0.85 km, so about 1.4
        // km. The description's italic tags are gone from the text.
        assertEquals(Arrays.asList("Winter market", "Stalls and music", "1.4 km"), row(list, 1));
        // With no coordinates, the contact's last line is its address: street, then zip code and
        // city.
        assertEquals(Arrays.asList("Town hall", "06 12 34 56 78", "1 place de la Mairie, 69001 Lyon"), row(list, 2));
        // "Mus" in "City Museum" runs from index 5 up to 8.
        assertBold((TextView) list.getChildAt(0).findViewById(R.id.title), 5, 8);
        // "mus" of "music" in "Stalls and music" runs from index 11 up to 14. The single-span
        // check also means no italic span is left from the description.
        assertBold((TextView) list.getChildAt(1).findViewById(R.id.line1), 11, 14);

        // Sorted by date with the same interval, the market's last line becomes its date range
        // instead of a distance.
        adapter.replaceAll(items, SortType.DATE, december);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Winter market", "Stalls and music", "December 1 – 24, 2026"), row(list, 1));
        assertEquals(Arrays.asList("City Museum", "Museums,Culture", "445 m", "favourite"), row(list, 0));
    }

    @Test
    public void rowReboundToAnItemWithoutImageKeepsThePlaceholderWhenTheEarlierImageArrives() throws Exception {
        // This test has no Screens rule, so it starts and stops its own stub server.
        final StubServer stub = StubServer.start();
        try {
            final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            final RecyclerView list = new RecyclerView(activity);
            activity.setContentView(list);
            list.setLayoutManager(new LinearLayoutManager(activity));
            final ItemAdapter adapter = ItemAdapter_.getInstance_(activity);
            // The image URL points at the stub server, so the image arrives asynchronously, after
            // the first bind.
            adapter.replaceAll(Arrays.asList(json.readValue("{'data': {'type': 'place', 'id': 'museum', 'name': 'City Museum',"
                    + " 'imageURL': '" + stub.url() + "/thumbs/320x180/museum.png'}}", Item.class)), SortType.DATE, null);
            list.setAdapter(adapter);
            shadowOf(Looper.getMainLooper()).idle();
            // The view is kept so the test can check that the rebound row reuses it.
            final ImageView image = list.getChildAt(0).findViewById(R.id.image);

            // The row is bound again, to an item without image, before the museum's image is in.
            adapter.replaceAll(Arrays.asList(json.readValue("{'data': {'type': 'place', 'id': 'park', 'name': 'City Park'}}", Item.class)),
                    SortType.DATE, null);
            shadowOf(Looper.getMainLooper()).idle();
            // 40 rounds of a 20 ms sleep and 50 ms of looper time give the museum's image time to
            // arrive and be delivered.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals(Arrays.asList("City Park"), row(list, 0));
            // The same ImageView is reused, so a late museum image would land on it.
            assertSame(image, list.getChildAt(0).findViewById(R.id.image));
            // The placeholder is still shown: the late image did not replace it.
            assertEquals(R.drawable.widget_placeholder, shadowOf(image.getDrawable()).getCreatedFromResId());
        } finally {
            stub.stop();
        }
    }

    /** The row's texts shown, then "favourite" when it shows the mark. */
    private static List<String> row(RecyclerView list, int position) {
        // getChildAt takes the on-screen child index, which matches the adapter position only
        // while the list is at its top.
        final View row = list.getChildAt(position);
        final List<String> shown = new ArrayList<>();
        // Only visible lines count, so a hidden line drops out rather than showing as empty.
        for (int id : new int[]{R.id.title, R.id.line1, R.id.line2}) {
            final TextView text = row.findViewById(id);
            if (text.getVisibility() == View.VISIBLE) {
                // Every Unicode separator, such as a non-breaking space, becomes a plain space, so
                // the expected strings can use ordinary spaces.
                shown.add(text.getText().toString().replaceAll("\\p{Z}", " "));
            }
        }
        if (row.findViewById(R.id.favorite).getVisibility() == View.VISIBLE) {
            shown.add("favourite");
        }
        return shown;
    }

    /**
     * Requires the text to be Spanned, with exactly one StyleSpan, bold, over start up to end.
     */
    private static void assertBold(TextView view, int start, int end) {
        final Spanned text = (Spanned) view.getText();
        final StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
        assertEquals(start, text.getSpanStart(spans[0]));
        assertEquals(end, text.getSpanEnd(spans[0]));
    }
}
