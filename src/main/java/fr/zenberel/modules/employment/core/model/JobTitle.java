/*
 * A job title suggestion with an id and a label. toString returns the label, which may be null.
 */
package fr.zenberel.modules.employment.core.model;

import android.support.annotation.Nullable;

public class JobTitle {

    protected String id;
    protected String label;

    @Nullable
    public String getId() {
        return id;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }

}
