/*
 * Lists the contract types of the employment configuration as checkable categories, pre-checking
 * those whose ids came in the launching intent. load asks the employment manager, scoped to this
 * screen's source id, for the configuration and passes this activity as the callback.
 * onDataRetrieved or onDataNotRetrieved then ends the loading state, and only onDataRetrieved
 * hands a list to publishData.
 */
package fr.zenberel.modules.employment.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.category.checkable.CategoryCheckable;
import fr.zenberel.modules.common.category.checkable.CategoryCheckableActivity;
import fr.zenberel.modules.common.utils.CollectionUtils;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.employment.R;
import fr.zenberel.modules.employment.core.EmploymentManager;
import fr.zenberel.modules.employment.core.EmploymentManager_;
import fr.zenberel.modules.employment.core.model.ContractType;
import fr.zenberel.modules.employment.core.model.EmploymentConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.EActivity;

@EActivity
public class ContractTypeChooserActivity extends CategoryCheckableActivity implements CacheManager.CacheCallback<EmploymentConfiguration> {

    @Override
    @NonNull
    protected String getDefaultTitle() {
        return this.getString(R.string.lp_employment_filter_results);
    }

    @Override
    @Nullable
    protected String getShortDescription() {
        return null;
    }

    @Override
    @Nullable
    protected String getLongDescription() {
        return null;
    }

    @Override
    protected void load() {
        // The source id is set before the request so the configuration is fetched for this
        // screen's source.
        final EmploymentManager employmentManager = EmploymentManager_.getInstance_(this);
        employmentManager.setSourceId(this.sourceId);
        employmentManager.getEmploymentConfiguration(this);
    }

    @Override
    public void onDataRetrieved(@NonNull EmploymentConfiguration data, boolean fromCache, @Nullable Exception exception) {
        // Loading ends whether or not the data came from cache; the fromCache and exception
        // arguments are not read here.
        setLoadingState(false);
        final List<CategoryCheckable> parameters = new ArrayList<>();

        final List<ContractType> contractTypes = data.getContractTypes();
        if (CollectionUtils.hasItems(contractTypes)) {
            // Sorts the list returned by the configuration in place by ascending order value, so
            // types with orders 1, 3, 2 appear as 1, 2, 3.
            Collections.sort(contractTypes, new Comparator<ContractType>() {
                @Override
                public int compare(ContractType contractType, ContractType contractType2) {
                    return contractType.getOrder() - contractType2.getOrder();
                }
            });

            // Null when the intent carries no such extra, and then no type is pre-checked.
            final ArrayList<String> preSelectedValues = getIntent().getStringArrayListExtra(SELECTED_CATEGORIES_IDS);


            for (ContractType contractType : contractTypes) {
                // A contract type is checked when its id is among the preselected ids
                boolean selected = false;
                if (preSelectedValues != null) {
                    for (String preSelectedValue : preSelectedValues) {
                        if (StringUtils.equals(preSelectedValue, contractType.getId())) {
                            selected = true;
                            break;
                        }
                    }
                }
                // Each category keeps the contract type id and title, so a checked entry maps back
                // to its contract type id.
                parameters.add(
                        new CategoryCheckable(contractType.getId(), contractType.getTitle(), null, selected)
                );
            }
        }

        // Published even when the configuration has no contract types, in which case the list is
        // empty.
        publishData(parameters);
    }

    @Override
    public void onDataNotRetrieved(Exception e) {
        // On failure only the loading state is cleared and nothing is published.
        setLoadingState(false);
    }
}
