/*
 * Shows the source's categories as one list, with one row per sub-category, and swaps in the
 * report form in the same view when a row is picked. The picked ids and the sheet being edited
 * live in fields. The form text and the profile are written back to InformManager on pause and
 * before sending, and showForm refills the form from there. Sending adds the last known location
 * and hands ids, sheet and profile to InformManager, whose callback drops the draft only on
 * success.
 */
package fr.zenberel.modules.inform.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.location.LocationManager;
import fr.zenberel.modules.common.ui.UIStateDelegate;
import fr.zenberel.modules.inform.R;
import fr.zenberel.modules.inform.core.InformManager;
import fr.zenberel.modules.inform.core.model.InformConfiguration;
import fr.zenberel.modules.inform.core.model.InformSheet;
import fr.zenberel.modules.inform.core.model.UserProfile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.io.FileUtils;

/**
 * The categories of issues the source takes; choosing one opens the report form. The draft and
 * the profile are kept while the form is left and after a failed send.
 */
@EFragment(resName = "lp_inform_category_fragment")
public class InformCategoryFragment extends AbstractModuleFragment implements CacheManager.CacheCallback<InformConfiguration> {

    /**
     * Request code for the image picker; onActivityResult ignores results with any other code.
     */
    private static final int PICK_PHOTO = 4401;

    @ViewById
    protected ListView categories;
    @ViewById
    protected View form;
    @ViewById
    protected EditText description;
    @ViewById
    protected EditText address;
    @ViewById
    protected TextView photoCount;
    @ViewById
    protected EditText firstName;
    @ViewById
    protected EditText lastName;
    @ViewById
    protected EditText email;
    @ViewById
    protected EditText phone;

    @Bean
    protected InformManager informManager;
    @Bean
    protected LocationManager locationManager;

    /**
     * Created in afterViews with the list's view id, and used to switch between the loading, data
     * and error states.
     */
    private UIStateDelegate uiStateDelegate;
    /**
     * For each row, the category id and the sub-category id (null for a category without any).
     */
    private final List<String[]> choices = new ArrayList<>();
    /**
     * The picked row's pair of ids while the form is shown, null while the list is shown.
     * onDataRetrieved and onPause use it to tell which of the two is on screen, and send passes
     * both entries to reportIssue.
     */
    private String[] chosen;
    /**
     * The draft being edited, set by showForm; photo results and send both use it after showForm
     * has set it.
     */
    private InformSheet sheet;

    @AfterViews
    void afterViews() {
        // Set before refresh so that the configuration request is made for this fragment's source.
        informManager.setSourceId(sourceId);
        uiStateDelegate = new UIStateDelegate(getView(), R.id.categories);
        categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // choices and the adapter's titles are filled in the same order, so the clicked
                // position indexes both; the row's text becomes the screen title.
                showForm(choices.get(position), (String) parent.getItemAtPosition(position));
            }
        });
        refresh();
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.inform_module_title);
    }

    /**
     * Shows the loading state, then asks for the configuration with this fragment as callback, so
     * the answer arrives in onDataRetrieved or onDataNotRetrieved.
     */
    protected void refresh() {
        uiStateDelegate.setState(UIStateDelegate.UIState.LOADING);
        informManager.retrieveConfiguration(CacheStrategy.ASYNC_IF_NEEDED, this);
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void onDataRetrieved(@NonNull InformConfiguration data, boolean fromCache, @Nullable Exception exception) {
        final List<String> titles = new ArrayList<>();
        // Cleared first so that a later answer, such as one after a retry, replaces the rows
        // instead of adding to them.
        choices.clear();
        for (InformConfiguration.Category category : data.getCategories()) {
            // A category without sub-categories is a row with a null sub-category id; a category
            // with sub-categories gets no row of its own, only one per sub-category. So Roads with
            // Potholes and Lights, plus Noise with none, give the rows "Roads › Potholes", "Roads
            // › Lights", "Noise".
            if (category.getSubCategories().isEmpty()) {
                titles.add(category.getTitle());
                choices.add(new String[]{category.getId(), null});
            }
            for (InformConfiguration.Category subCategory : category.getSubCategories()) {
                titles.add(category.getTitle() + " › " + subCategory.getTitle());
                choices.add(new String[]{category.getId(), subCategory.getId()});
            }
        }
        // A new adapter on each answer, built from the titles just collected.
        categories.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        // While the form is shown the list stays hidden, so a late answer updates the rows without
        // leaving the form.
        if (chosen == null) {
            uiStateDelegate.setState(UIStateDelegate.UIState.DATA);
        }
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void onDataNotRetrieved(Exception exception) {
        uiStateDelegate.error(exception);
    }

    @Click
    public void retry_button() {
        refresh();
    }

    /**
     * The form for the chosen category, filled with the kept draft and profile.
     */
    private void showForm(String[] choice, String title) {
        // Set first, so from now on onPause saves the draft.
        chosen = choice;
        setTitle(title);
        // The kept draft is reused whichever row is picked, so text and photos carry over from one
        // category to another.
        sheet = informManager.getCurrentSheet();
        if (sheet == null) {
            sheet = new InformSheet();
        }
        final UserProfile profile = informManager.getProfile();
        description.setText(sheet.getDescription());
        address.setText(sheet.getAddress());
        firstName.setText(profile.getFirstName());
        lastName.setText(profile.getLastName());
        email.setText(profile.getEmail());
        phone.setText(profile.getPhone());
        showPhotoCount();
        // The list and the form share the screen: the list is hidden and the form shown in its
        // place.
        categories.setVisibility(View.GONE);
        form.setVisibility(View.VISIBLE);
    }

    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    @UiThread(propagation = UiThread.Propagation.REUSE)
    protected void showCategories() {
        // Clearing chosen stops onPause from saving a draft and lets onDataRetrieved show the list
        // again.
        chosen = null;
        form.setVisibility(View.GONE);
        uiStateDelegate.setState(UIStateDelegate.UIState.DATA);
        // Puts back the title that showForm replaced with the row's text, preferring the title
        // given in the arguments.
        setTitle(overrideTitle != null ? overrideTitle : getDefaultTitle());
    }

    private void showPhotoCount() {
        // The count picks the plural form and is also formatted into the text, so in English 1
        // takes the singular form and 2 the plural.
        photoCount.setText(getResources().getQuantityString(R.plurals.inform_photos, sheet.getPhotos().size(), sheet.getPhotos().size()));
    }

    @Click
    public void addPhoto() {
        // Lets the user pick an image from any app that offers one; the chosen Uri returns through
        // onActivityResult with PICK_PHOTO.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no Uri is ignored, and the count is not redrawn.
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // If the copy fails, nothing is added and a toast is shown, but the count is still
            // redrawn.
            try {
                sheet.getPhotos().add(copy(data.getData()));
            } catch (IOException e) {
                showToast(getString(R.string.inform_photo_error), Toast.LENGTH_LONG);
            }
            showPhotoCount();
        }
    }

    /**
     * The picked image, copied into the app's files: the report takes files.
     */
    private String copy(Uri uri) throws IOException {
        // The name joins the current time in milliseconds and the current photo count, so with two
        // photos already added the name ends in -2. The file goes in an inform folder under the
        // app's files directory.
        final File file = new File(getContext().getFilesDir(), "inform/" + System.currentTimeMillis() + "-" + sheet.getPhotos().size());
        // copyInputStreamToFile creates the missing inform folder, copies and closes the stream; a
        // read or write failure surfaces as the IOException the caller catches.
        FileUtils.copyInputStreamToFile(getContext().getContentResolver().openInputStream(uri), file);
        return file.getAbsolutePath();
    }

    /**
     * Copies the edited text into the sheet and hands the sheet and a fresh profile to the
     * manager; the photos are already in the sheet.
     */
    private void saveDraft() {
        sheet.setDescription(description.getText().toString());
        sheet.setAddress(address.getText().toString());
        informManager.setCurrentSheet(sheet);
        informManager.setProfile(new UserProfile(firstName.getText().toString(), lastName.getText().toString(),
                email.getText().toString(), phone.getText().toString()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // With the list on screen, chosen is null and nothing is saved.
        if (chosen != null) {
            saveDraft();
        }
    }

    /**
     * Sends the report where the device is; once sent, the draft is dropped.
     */
    @Click
    public void send() {
        // With no known fix the report has no position, as setLatLng(null) clears both
        // coordinates.
        final Location location = locationManager.getLastKnownLocation();
        sheet.setLatLng(location != null ? new LatLng(location.getLatitude(), location.getLongitude()) : null);
        // Saved before sending, so a failed send leaves the text, photos and profile in place for
        // the next try.
        saveDraft();
        // The strings are read now, while the fragment is attached, because getString needs an
        // attached fragment and the callback may come later.
        final String sent = getString(R.string.inform_sent);
        final String notSent = getString(R.string.inform_not_sent);
        // chosen[1] is null for a category without sub-categories; the profile passed is the one
        // saveDraft has just stored.
        informManager.reportIssue(chosen[0], chosen[1], sheet, informManager.getProfile(), new CacheManager.CacheCallback<String>() {
            @Override
            public void onDataRetrieved(@NonNull String data, boolean fromCache, @Nullable Exception exception) {
                // On success the draft is dropped and the list returns; on failure only a toast is
                // shown and the form stays as it is.
                informManager.setCurrentSheet(null);
                showToast(sent, Toast.LENGTH_LONG);
                showCategories();
            }

            @Override
            public void onDataNotRetrieved(Exception exception) {
                showToast(notSent, Toast.LENGTH_LONG);
            }
        });
    }
}
