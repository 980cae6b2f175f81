/*
 * Subclasses give the title, the descriptions and load. onCreate lays out the screen, shows the
 * loading view and calls load, which hands its categories to publishData. publishData fills a
 * multiple-choice list and pre-checks the rows marked selected. The validate button collects the
 * ids of the checked rows in list order, returns them with RESULT_OK and finishes.
 */
package fr.zenberel.modules.common.category.checkable;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import fr.zenberel.modules.common.BaseActivity;
import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;

/**
 * Lets the user check categories; validating returns the checked ids as the String ArrayList
 * extra SELECTED_CATEGORIES_IDS.
 */
public abstract class CategoryCheckableActivity extends BaseActivity {

    public static final String SELECTED_CATEGORIES_IDS = "SELECTED_CATEGORIES_IDS";

    protected long sourceId;
    protected String overidedTitle;

    private ListView list;
    /**
     * Starts empty, so validating before publishData returns an empty id list.
     */
    private List<CategoryCheckable> categories = new ArrayList<>();

    @NonNull
    protected abstract String getDefaultTitle();

    @Nullable
    protected abstract String getShortDescription();

    @Nullable
    protected abstract String getLongDescription();

    /**
     * Fetches the categories, then hands them to publishData.
     */
    protected abstract void load();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lp_common_category_checkable);
        // A non-null overidedTitle takes precedence over the subclass default.
        setTitle(overidedTitle != null ? overidedTitle : getDefaultTitle());
        UiUtils.setTextOrGone((TextView) findViewById(R.id.shortDescription), getShortDescription());
        UiUtils.setTextOrGone((TextView) findViewById(R.id.longDescription), getLongDescription());
        list = findViewById(R.id.list);
        findViewById(R.id.validate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });
        // Nothing here hides the loading view again; publishData leaves it as it is.
        setLoadingState(true);
        load();
    }

    @UiThread
    public void setLoadingState(boolean loading) {
        findViewById(R.id.lp_common_loading).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    protected void publishData(List<CategoryCheckable> categories) {
        this.categories = categories;
        // Each row shows the item's toString, which is its title.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, categories));
        // Row i shows categories.get(i), so list indexes and category indexes match.
        for (int i = 0; i < categories.size(); i++) {
            list.setItemChecked(i, categories.get(i).isSelected());
        }
    }

    private void validate() {
        final ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            // For example, with three categories and rows 0 and 2 checked, the ids of the first
            // and third are returned.
            if (list.isItemChecked(i)) {
                ids.add(categories.get(i).getId());
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(SELECTED_CATEGORIES_IDS, ids));
        finish();
    }
}
