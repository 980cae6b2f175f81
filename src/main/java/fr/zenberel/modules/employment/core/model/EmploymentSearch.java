/*
 * Holds one page of employment search results: the total hit count and the items, which Jackson
 * maps from the JSON key "ads". It is also Parcelable, writing the count before the list and
 * reading them back in that order.
 */
package fr.zenberel.modules.employment.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class EmploymentSearch implements Parcelable {

    private long totalResults;
    @JsonProperty("ads") private List<EmploymentItem> employments;

    public EmploymentSearch(){

    }

    protected EmploymentSearch(Parcel in) {
        totalResults = in.readLong();
        // Starts with an empty list so readList has a target. A null list written by writeToParcel
        // therefore reads back as empty, while a default-constructed instance still returns null
        // from getEmployments.
        employments = new ArrayList<>();
        in.readList(employments, EmploymentItem.class.getClassLoader());
    }

    @Nullable
    public List<EmploymentItem> getEmployments() {
        return employments;
    }

    public void setEmployments(List<EmploymentItem> employments) {
        this.employments = employments;
    }

    public long getTotalResults(){
        return totalResults;
    }

    public void setTotalResults(long totalResults){
        this.totalResults = totalResults;
    }

    public static final Creator<EmploymentSearch> CREATOR = new Creator<EmploymentSearch>() {
        @Override
        public EmploymentSearch createFromParcel(Parcel in) {
            return new EmploymentSearch(in);
        }

        @Override
        public EmploymentSearch[] newArray(int size) {
            return new EmploymentSearch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(totalResults);
        dest.writeList(employments);
    }

}
