/*
 * Lazily creates one shared manager holding the application context, so whichever caller comes
 * first fixes it for all later calls. The view-change notifier is set to null while the instance
 * is built and then restored, and init_ does nothing.
 */
package fr.zenberel.modules.employment.core;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmploymentUserPreferenceManager_ extends EmploymentUserPreferenceManager {
    private static EmploymentUserPreferenceManager_ instance_;
    private Context context_;

    private EmploymentUserPreferenceManager_(Context context) {
        context_ = context;
    }

    public static EmploymentUserPreferenceManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new EmploymentUserPreferenceManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
    }
}
