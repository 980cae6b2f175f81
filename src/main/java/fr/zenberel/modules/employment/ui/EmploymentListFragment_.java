/*
 * Shows a list of employment offers as a fragment subclass that fills its fields from its argument
 * bundle and from manager instances, then binds its views once they exist. In onCreate the
 * fragment's own notifier is made current, so the listener registered in init_ goes to that
 * notifier. onViewCreated fires it, which calls onViewChanged to look up the list, the refresh
 * layout and the new-search button. viewDestroyed_ is false only between onCreateView and
 * onDestroyView, and each overridden UI method checks it on the main thread. Those methods run in
 * place when already on the main thread; otherwise they are posted there first. FragmentBuilder_
 * writes the same bundle keys that injectFragmentArguments_ reads back.
 */
package fr.zenberel.modules.employment.ui;

import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;
import fr.zenberel.modules.employment.R;
import fr.zenberel.modules.employment.core.EmploymentManager_;
import fr.zenberel.modules.employment.core.EmploymentUserPreferenceManager_;
import fr.zenberel.modules.employment.core.model.EmploymentSearch;
import fr.zenberel.modules.employment.core.model.Offer;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmploymentListFragment_
    extends EmploymentListFragment
  implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_ (writer) and injectFragmentArguments_ (reader); a
     * value is restored only if both sides use the same constant.
     */
    public final static String SOURCE_ID_ARG = "sourceIdArg";
    public final static String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";
    public final static String IS_CUSTOMIZABLE_ARG = "customizable";
    public final static String ANALYTICS_ARG = "analytics";
    public final static String OFFER_ARG = "offer";
    /**
     * Owned by this fragment: init_ registers this fragment with it, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Starts true, so any UI call that arrives before onCreateView is ignored.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps a static current notifier and returns the old one; it is restored
        // after super.onCreate so later objects don't register with this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected arguments and managers are already set when
        // the parent's onCreate uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so any lookup then yields null instead
        // of throwing.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from the parent's inflation; it is stored before the flag is cleared so
        // lookups work as soon as UI calls are accepted.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The parent tears down first while its view references are still set; only then are they
        // cleared and later UI calls blocked.
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        swipe = null;
        viewDestroyed_ = true;
    }

    private void init_(Bundle savedInstanceState) {
        // Goes to the current static notifier, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        employmentManager = EmploymentManager_.getInstance_(getActivity());
        preferences = EmploymentUserPreferenceManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged only after the parent's onViewCreated has completed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null; the cast fails only if the view has another type.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        swipe = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe));
        View view_newSearch = hasViews.internalFindViewById(R.id.newSearch);
        // The button is optional: with no newSearch view in the layout, no click handler is set.
        if (view_newSearch!= null) {
            view_newSearch.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EmploymentListFragment_ .this.newSearch();
                }

            }
            );
        }
        // Called last, so recyclerView and swipe are already assigned when it runs.
        configureSwipeRefreshLayout();
    }

    private void injectFragmentArguments_() {
        // Each field is set only when its key is present, so an unset option keeps the field's
        // existing value; with no arguments at all, nothing changes.
        final Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(SOURCE_ID_ARG)) {
                sourceId = args.getLong(SOURCE_ID_ARG);
            }
            if (args.containsKey(OVERRIDE_TITLE_ARG)) {
                overrideTitle = args.getString(OVERRIDE_TITLE_ARG);
            }
            if (args.containsKey(MODULE_MESSAGE_ARG)) {
                moduleMessage = args.getParcelable(MODULE_MESSAGE_ARG);
            }
            if (args.containsKey(IS_CUSTOMIZABLE_ARG)) {
                isCustomizable = args.getBoolean(IS_CUSTOMIZABLE_ARG);
            }
            if (args.containsKey(ANALYTICS_ARG)) {
                analytics = args.getString(ANALYTICS_ARG);
            }
            if (args.containsKey(OFFER_ARG)) {
                offer = args.getParcelable(OFFER_ARG);
            }
        }
    }

    @Override
    public void setTitle(final String title) {
        // Main-thread routing shared by every method below: on the main thread the parent method
        // runs now; from any other thread it is posted through UiThreadExecutor with an empty id
        // and no delay. The flag is checked again when the task runs, because the view may be
        // destroyed between posting and running.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (viewDestroyed_) {
                return ;
            }
            super.setTitle(title);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (viewDestroyed_) {
                        return ;
                    }
                    EmploymentListFragment_.super.setTitle(title);
                }
            }
            , 0L);
        }
    }

    @Override
    protected void setLoadingState(final boolean active) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (viewDestroyed_) {
                return ;
            }
            // A loading state change requested from a worker thread after the view is gone is
            // dropped, not applied to a detached layout.
            super.setLoadingState(active);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (viewDestroyed_) {
                        return ;
                    }
                    EmploymentListFragment_.super.setLoadingState(active);
                }
            }
            , 0L);
        }
    }

    @Override
    protected void showToast(final String message, final int duration) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (viewDestroyed_) {
                return ;
            }
            super.showToast(message, duration);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (viewDestroyed_) {
                        return ;
                    }
                    EmploymentListFragment_.super.showToast(message, duration);
                }
            }
            , 0L);
        }
    }

    @Override
    public void redirectDataModel(final BaseItem item, final boolean sendAnalytic, final int position, @Nullable final Action action) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (viewDestroyed_) {
                return ;
            }
            // All four arguments are captured as final, so the posted task passes the same item,
            // position and action the caller gave.
            super.redirectDataModel(item, sendAnalytic, position, action);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (viewDestroyed_) {
                        return ;
                    }
                    EmploymentListFragment_.super.redirectDataModel(item, sendAnalytic, position, action);
                }
            }
            , 0L);
        }
    }

    @Override
    protected void insertNewItems() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (viewDestroyed_) {
                return ;
            }
            super.insertNewItems();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (viewDestroyed_) {
                        return ;
                    }
                    EmploymentListFragment_.super.insertNewItems();
                }
            }
            , 0L);
        }
    }

    @Override
    protected void hideFooter() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (viewDestroyed_) {
                return ;
            }
            super.hideFooter();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (viewDestroyed_) {
                        return ;
                    }
                    EmploymentListFragment_.super.hideFooter();
                }
            }
            , 0L);
        }
    }

    @Override
    public void onDataRetrieved(@NonNull final EmploymentSearch event, final boolean wasInCache, @Nullable final Exception e) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (viewDestroyed_) {
                return ;
            }
            // The event is expected non-null and the exception may be null; both are forwarded
            // unchanged on either path.
            super.onDataRetrieved(event, wasInCache, e);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (viewDestroyed_) {
                        return ;
                    }
                    EmploymentListFragment_.super.onDataRetrieved(event, wasInCache, e);
                }
            }
            , 0L);
        }
    }

    @Override
    protected void onDataLoaded(@Nullable final EmploymentSearch employmentSearch) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (viewDestroyed_) {
                return ;
            }
            super.onDataLoaded(employmentSearch);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (viewDestroyed_) {
                        return ;
                    }
                    EmploymentListFragment_.super.onDataLoaded(employmentSearch);
                }
            }
            , 0L);
        }
    }

    @Override
    public void onDataNotRetrieved(final Exception e) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (viewDestroyed_) {
                return ;
            }
            // Failure callbacks follow the same rule: once the view is destroyed, the error is not
            // shown.
            super.onDataNotRetrieved(e);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (viewDestroyed_) {
                        return ;
                    }
                    EmploymentListFragment_.super.onDataNotRetrieved(e);
                }
            }
            , 0L);
        }
    }

    @Override
    protected void refreshData() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (viewDestroyed_) {
                return ;
            }
            // A refresh asked for off the main thread starts on the main thread, and only while
            // the view exists.
            super.refreshData();
        } else {
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (viewDestroyed_) {
                        return ;
                    }
                    EmploymentListFragment_.super.refreshData();
                }
            }
            , 0L);
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EmploymentListFragment_ .FragmentBuilder_, EmploymentListFragment>
    {


        @Override
        public EmploymentListFragment build() {
            EmploymentListFragment_ fragment_ = new EmploymentListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter stores one value under its key and returns this so calls can be chained.
         */
        public EmploymentListFragment_ .FragmentBuilder_ sourceId(long sourceId) {
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public EmploymentListFragment_ .FragmentBuilder_ overrideTitle(String overrideTitle) {
            args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
            return this;
        }

        public EmploymentListFragment_ .FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
            args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
            return this;
        }

        public EmploymentListFragment_ .FragmentBuilder_ isCustomizable(boolean isCustomizable) {
            args.putBoolean(IS_CUSTOMIZABLE_ARG, isCustomizable);
            return this;
        }

        public EmploymentListFragment_ .FragmentBuilder_ analytics(String analytics) {
            args.putString(ANALYTICS_ARG, analytics);
            return this;
        }

        public EmploymentListFragment_ .FragmentBuilder_ offer(Offer offer) {
            args.putParcelable(OFFER_ARG, offer);
            return this;
        }

    }

}
