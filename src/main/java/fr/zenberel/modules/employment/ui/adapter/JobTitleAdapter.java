/*
 * Offers job-title suggestions while the user types: the filter queries EmploymentManager with the
 * typed text and swaps the result list, and getView shows each label in a simple dropdown row.
 * Android's Filter runs performFiltering on a worker thread and publishResults on the UI thread,
 * so the query does not block the UI and resultList is replaced only on the UI thread. setSourceId
 * forwards to the same manager the filter queries. The manager is injected through the @Bean
 * field.
 */
package fr.zenberel.modules.employment.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.employment.core.EmploymentManager;
import fr.zenberel.modules.employment.core.model.JobTitle;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

// Adapter fournissant les suggestions sur les types d'emplois à l'autocomplete TextView

@EBean
public class JobTitleAdapter extends BaseAdapter implements Filterable {

    // Constantes ====================================================================================

    //Tag de log
    private static final String TAG = "JobTitleAdapter";
    // Attributs =====================================================================================

    // The API to use
    @Bean
    EmploymentManager employmentManager;

    // The layout to use
    private final LayoutInflater inflater;

    // The local cache of the results
    private List<JobTitle> resultList = new ArrayList<>();

    // Constructeur ==================================================================================

    public JobTitleAdapter(Context context) {
        // The context is used only to obtain the inflater; it is not kept.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Redéfinis =====================================================================================

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public JobTitle getItem(int index) {
        return resultList.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id refers to a different title after each new result list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; the platform dropdown layout's root is cast straight to
        // TextView.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        // Any failure here, such as an index past the list, returns the row unchanged with the
        // text it last held.
        try {
            JobTitle jobTitle = resultList.get(position);
            TextView textView = (TextView) convertView;
            textView.setText(jobTitle.getLabel());
        } catch (Exception e) {
        }
        return convertView;
    }

    public void setSourceId(Long sourceId) {
        employmentManager.setSourceId(sourceId);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint skips the query and returns zero results, which publishResults
                // treats as empty.
                if (constraint != null) {
                    // Retrieve the autocomplete results.
                    try {
                        // A null response or null list throws here and is caught below, so it ends
                        // the same way as no results.
                        List<JobTitle> results = employmentManager.getJobTitles(constraint.toString()).getJobTitles();
                        // Assign the data to the FilterResults
                        filterResults.values = results;
                        filterResults.count = results.size();
                    } catch (Exception e) {
                        // Aucun résultat
                        filterResults.values = null;
                        filterResults.count = 0;
                        Logger.warn(TAG, e);
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // An empty or failed query empties resultList, so no suggestion of an earlier text
                // is offered.
                if (results != null && results.count > 0) {
                    // values holds the list built in performFiltering, so the unchecked cast
                    // matches what was stored.
                    resultList = (List<JobTitle>) results.values;
                    notifyDataSetChanged();
                } else {
                    resultList = new ArrayList<>();
                    // Invalidated, not just changed, so the dropdown treats its previous contents
                    // as no longer valid.
                    notifyDataSetInvalidated();
                }
            }
        };
    }

}
