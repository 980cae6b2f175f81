/*
 * Keeps the user's recent job searches in Hawk under one key, newest first and at most five
 * entries. Adding removes an equal entry, puts the new one at the front and trims the tail.
 * Removing deletes the entry and rewrites the list. Reading returns the stored list, or an empty
 * one if nothing is stored. Entries are equal when their job titles match, so contract choices do
 * not make two searches distinct.
 */
package fr.zenberel.modules.employment.core;

import android.support.annotation.NonNull;

import com.orhanobut.hawk.Hawk;

import fr.zenberel.modules.common.utils.UserPreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class EmploymentUserPreferenceManager extends UserPreferencesManager {
    private static final int MAX_SEARCH_HISTORIC = 5;
    private static final String EMPLOYMENT_SEARCH_HISTORIC = "employment.searchHistoric";

    /**
     * For example, with [A, B, C, D, E], adding C2 with C's title gives [C2, A, B, D, E]; adding a
     * new F then gives [F, C2, A, B, D, E], which is trimmed to drop E.
     */
    public void addToSearchHistoric(@NonNull JobSearchHistoric job) {
        List<JobSearchHistoric> searchs = getSearchHistoric();

        // Remove doublon
        searchs.remove(job);

        // Add to top
        searchs.add(0, job);

        // Limit to MAX_SEARCH_HISTORIC
        while (searchs.size() > MAX_SEARCH_HISTORIC) {
            searchs.remove(searchs.size() - 1);
        }

        // Store it to Hawk
        Hawk.put(EMPLOYMENT_SEARCH_HISTORIC, searchs);
    }

    public void removeFromSearchHistoric(@NonNull JobSearchHistoric job) {
        List<JobSearchHistoric> searchs = getSearchHistoric();

        // Remove job
        searchs.remove(job);

        // Store it to Hawk
        Hawk.put(EMPLOYMENT_SEARCH_HISTORIC, searchs);
    }

    @NonNull
    public List<JobSearchHistoric> getSearchHistoric() {
        // An absent key yields an empty list that is not stored until an add or remove writes it
        // back.
        List<JobSearchHistoric> searchs = Hawk.get(EMPLOYMENT_SEARCH_HISTORIC);
        if (searchs == null) {
            searchs = new ArrayList<>();
        }
        return searchs;
    }

    public static final class JobSearchHistoric {
        @NonNull
        public String jobTitle = "";
        @NonNull
        public ArrayList<String> contractIds = new ArrayList<>();

        public JobSearchHistoric() {
            // Nothing to do here
        }

        public JobSearchHistoric(@NonNull String jobTitle, @NonNull ArrayList<String> contractIds) {
            this.jobTitle = jobTitle;
            this.contractIds = contractIds;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (obj == null) {
                return false;
            }
            if (!(obj instanceof JobSearchHistoric)) {
                return false;
            }
            JobSearchHistoric other = (JobSearchHistoric) obj;
            // Only the job title is compared, so an entry with the same title but different
            // contract ids counts as a duplicate.
            return jobTitle.equals(other.jobTitle);
        }
    }
}
