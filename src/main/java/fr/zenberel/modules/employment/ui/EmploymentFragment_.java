/*
 * Subclass of EmploymentFragment that drives its lifecycle: onCreate reads the fragment arguments
 * into fields and fetches the manager and adapter instances for the activity, onCreateView
 * supplies the root view, and onViewCreated binds the view fields, attaches click handlers and
 * then calls afterViews. Several UI-facing methods are overridden so that they always run their
 * superclass logic on the main thread and are dropped once the view has been destroyed. The nested
 * builder packs values into an argument Bundle under the same keys that injectFragmentArguments_
 * reads back, so both sides must stay in step.
 */
package fr.zenberel.modules.employment.ui;

import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.employment.R;
import fr.zenberel.modules.employment.core.EmploymentManager_;
import fr.zenberel.modules.employment.core.EmploymentUserPreferenceManager_;
import fr.zenberel.modules.employment.core.model.EmploymentConfiguration;
import fr.zenberel.modules.employment.ui.adapter.JobTitleAdapter_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmploymentFragment_
    extends EmploymentFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by FragmentBuilder_ (which writes them) and injectFragmentArguments_
     * (which reads them); renaming one side only makes the value silently fall back to the field's
     * default.
     */
    public static final String ANALYTICS_ARG = "analytics";

    /**
     * Collects this fragment as a listener during onCreate and fires onViewChanged once
     * onViewCreated runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static final String IS_CUSTOMIZABLE_ARG = "customizable";

    /**
     * Starts true, so calls arriving before onCreateView are ignored. It is volatile because
     * worker threads read it in the routing methods while the main thread writes it in the view
     * lifecycle.
     */
    private volatile boolean viewDestroyed_ = true;

    public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";

    public static final String OVERRIDE_TITLE_ARG = "moduleTitleArg";

    /**
     * Root view; null before onCreateView and after onDestroyView, which makes
     * internalFindViewById return null in those windows.
     */
    private View contentView_;

    public static final String SOURCE_ID_ARG = "sourceIdArg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        {
            // The static current notifier is swapped for this fragment's own one so that
            // registerOnViewChangedListener inside init_ lands here, then restored so other
            // components keep theirs. init_ runs before super.onCreate, so arguments and managers
            // are already set when the superclass's onCreate executes.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
            init_(savedInstanceState);
            super.onCreate(savedInstanceState);
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass may supply its own view; the module layout is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        {
            if (contentView_ == null) {
                contentView_ = inflater.inflate(R.layout.lp_employment_fragment, container, false);
            }
        }
        // Cleared only here, which opens the gate for the main-thread routing methods below.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After the superclass tears down, every bound view reference is dropped and the gate
        // closed, so tasks posted earlier that run later find viewDestroyed_ true and do nothing.
        super.onDestroyView();
        contentView_ = null;
        image = null;
        searchTitle = null;
        searchJobTitle = null;
        searchButton = null;
        list = null;
        viewDestroyed_ = true;
    }

    /**
     * Order: register for view binding, read arguments, then obtain the two managers and the
     * job-title adapter keyed by the hosting activity.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        employmentManager = EmploymentManager_.getInstance_(getActivity());
        employmentUserPreferenceManager = EmploymentUserPreferenceManager_.getInstance_(getActivity());
        searchAdapter = JobTitleAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here binds views and calls afterViews, so afterViews always follows the
        // superclass's onViewCreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static EmploymentFragment_.FragmentBuilder_ builder() {
        return new EmploymentFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(final HasViews hasViews) {
        // Each lookup returns null when the layout has no such id; the click listeners below are
        // attached only to views that were found.
        image = ((ImageView) hasViews.internalFindViewById(R.id.image));
        searchTitle = ((TextView) hasViews.internalFindViewById(R.id.searchTitle));
        searchJobTitle = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.searchJobTitle));
        searchButton = hasViews.internalFindViewById(R.id.searchButton);
        list = ((RecyclerView) hasViews.internalFindViewById(R.id.list));
        // The retry button is looked up only to attach its listener and is not kept in a field.
        View view_retry_button = hasViews.internalFindViewById(R.id.retry_button);
        {
            if (searchButton!= null) {
                searchButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        searchButton();
                    }

                }
                );
            }
        }
        {
            if (view_retry_button!= null) {
                view_retry_button.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        retry_button();
                    }

                }
                );
            }
        }
        // Runs last, after every view field is bound and both listeners are attached.
        afterViews();
    }

    /**
     * A field is assigned only when its key is present, so missing keys leave the superclass
     * default. Example: builder().sourceId(5) stores 5 under "sourceIdArg", and here sourceId
     * becomes 5.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(SOURCE_ID_ARG)) {
                sourceId = args_.getLong(SOURCE_ID_ARG);
            }
            if (args_.containsKey(OVERRIDE_TITLE_ARG)) {
                overrideTitle = args_.getString(OVERRIDE_TITLE_ARG);
            }
            if (args_.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = ((fr.zenberel.modules.common.LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
            }
            if (args_.containsKey(IS_CUSTOMIZABLE_ARG)) {
                isCustomizable = args_.getBoolean(IS_CUSTOMIZABLE_ARG);
            }
            if (args_.containsKey(ANALYTICS_ARG)) {
                analytics = args_.getString(ANALYTICS_ARG);
            }
        }
    }

    @Override
    public void setTitle(final String title) {
        // On the main thread the call runs at once if the view is alive; from any other thread it
        // is posted to the UI thread with no delay, and viewDestroyed_ is checked again when the
        // task runs because the view may be destroyed between posting and running.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setTitle(title);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        EmploymentFragment_.super.setTitle(title);
                    }
                }

            }
            , 0L);
        }
    }

    @Override
    protected void setLoadingState(final boolean loading) {
        // Same routing as setTitle: a loading-state change requested after the view is gone is
        // discarded rather than queued.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.setLoadingState(loading);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        EmploymentFragment_.super.setLoadingState(loading);
                    }
                }

            }
            , 0L);
        }
    }

    @Override
    protected void showToast(final String message, final int duration) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.showToast(message, duration);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        EmploymentFragment_.super.showToast(message, duration);
                    }
                }

            }
            , 0L);
        }
    }

    @Override
    public void redirectDataModel(final BaseItem item, final boolean bActivity, final int iRequestCode, @Nullable final Action itemAction) {
        // Same routing; a redirect requested once the view is destroyed is silently dropped, so
        // the item is never opened.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.redirectDataModel(item, bActivity, iRequestCode, itemAction);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        EmploymentFragment_.super.redirectDataModel(item, bActivity, iRequestCode, itemAction);
                    }
                }

            }
            , 0L);
        }
    }

    @Override
    protected void refresh() {
        // Same routing; a refresh requested from a worker thread is deferred to the main thread
        // and skipped if the view has gone by then.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.refresh();
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        EmploymentFragment_.super.refresh();
                    }
                }

            }
            , 0L);
        }
    }

    @Override
    public void onDataRetrieved(@NonNull final EmploymentConfiguration data, final boolean fromCache, @Nullable final Exception exceptionLoading) {
        // Configuration results delivered by a background load are applied on the main thread; if
        // the view is destroyed first, the data is discarded and not applied later.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.onDataRetrieved(data, fromCache, exceptionLoading);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        EmploymentFragment_.super.onDataRetrieved(data, fromCache, exceptionLoading);
                    }
                }

            }
            , 0L);
        }
    }

    @Override
    public void onDataNotRetrieved(final Exception exception) {
        // Failures follow the same path, so error handling in the superclass never runs on a
        // worker thread or against a destroyed view.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                super.onDataNotRetrieved(exception);
            }
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        EmploymentFragment_.super.onDataNotRetrieved(exception);
                    }
                }

            }
            , 0L);
        }
    }

    /**
     * Fluent builder: each setter stores one value in the base class's args Bundle under the
     * matching key and returns this for chaining; build hands that Bundle to a new instance.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<EmploymentFragment_.FragmentBuilder_, EmploymentFragment>
    {


        @Override
        public EmploymentFragment build() {
            EmploymentFragment_ fragment_ = new EmploymentFragment_();
            // Arguments must be set before the fragment is attached so that
            // injectFragmentArguments_ finds them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public EmploymentFragment_.FragmentBuilder_ sourceId(long sourceId) {
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public EmploymentFragment_.FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
            return this;
        }

        /**
         * The message travels as a Parcelable, so LocalizedString has to be Parcelable to be
         * stored here.
         */
        public EmploymentFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public EmploymentFragment_.FragmentBuilder_ isCustomizable(boolean isCustomizable) {
            args.putBoolean(IS_CUSTOMIZABLE_ARG, isCustomizable);
            return this;
        }

        public EmploymentFragment_.FragmentBuilder_ analytics(String analytics) {
            args.putString(ANALYTICS_ARG, analytics);
            return this;
        }

    }

}
