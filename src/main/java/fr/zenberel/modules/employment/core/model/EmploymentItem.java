/*
 * Read-only holder for one job offer: no code in the class sets its fields, and every getter is
 * marked @Nullable, so callers must check each value. As a Serializable it can be put in a Bundle
 * or Intent extra.
 */
package fr.zenberel.modules.employment.core.model;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One job offer of a search page; contractTypes holds the contract type titles.
 */
public class EmploymentItem implements Serializable {

    private String company;
    private List<String> contractTypes;
    private String title;
    private String city;
    private Date publicationDate;
    private String link;

    @Nullable
    public String getCompany() {
        return company;
    }

    @Nullable
    public List<String> getContractTypes() {
        return contractTypes;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getCity() {
        return city;
    }

    @Nullable
    public Date getPublicationDate() {
        // Returns this same Date object, so changing it changes the item.
        return publicationDate;
    }

    @Nullable
    public String getLink() {
        return link;
    }
}
