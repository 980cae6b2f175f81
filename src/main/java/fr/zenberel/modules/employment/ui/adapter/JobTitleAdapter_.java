/*
 * Builds a JobTitleAdapter through getInstance_, keeping the context and assigning
 * employmentManager from EmploymentManager_.getInstance_; rebind swaps the context and fetches the
 * manager again.
 */
package fr.zenberel.modules.employment.ui.adapter;

import android.content.Context;

import fr.zenberel.modules.employment.core.EmploymentManager_;

public final class JobTitleAdapter_
    extends JobTitleAdapter
{

    private Context context_;

    private JobTitleAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static JobTitleAdapter_ getInstance_(Context context) {
        return new JobTitleAdapter_(context);
    }

    private void init_() {
        employmentManager = EmploymentManager_.getInstance_(context_);
    }

    /**
     * Only the manager is fetched again; the inflater made from the first context is kept.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
