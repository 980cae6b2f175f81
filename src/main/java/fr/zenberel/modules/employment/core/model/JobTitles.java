/*
 * Wraps the job title suggestions that Jackson reads from the JSON key "jobtitles"; the list stays
 * null if that key is absent.
 */
package fr.zenberel.modules.employment.core.model;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class JobTitles {

    @JsonProperty("jobtitles")
    private ArrayList<JobTitle> jobTitles;

    @Nullable
    public ArrayList<JobTitle> getJobTitles(){
        return jobTitles;
    }
}
