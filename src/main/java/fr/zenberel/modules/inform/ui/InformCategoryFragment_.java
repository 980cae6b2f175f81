/*
 * Generated subclass that does the wiring asked for by InformCategoryFragment's annotations, tied
 * to the fragment's lifecycle. onCreate reads the source id and title arguments and creates the
 * beans. onCreateView inflates the layout when the parent gives no view. onViewCreated finds the
 * views, attaches the click listeners and calls afterViews. The callbacks, showCategories and
 * showToast are overridden to pass through onUiThread, which checks viewDestroyed_; that flag is
 * false only between onCreateView and onDestroyView.
 */
package fr.zenberel.modules.inform.ui;

import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import fr.zenberel.modules.common.location.LocationManager_;
import fr.zenberel.modules.inform.R;
import fr.zenberel.modules.inform.core.InformManager_;
import fr.zenberel.modules.inform.core.model.InformConfiguration;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Sets up InformCategoryFragment's arguments, beans, views and clicks, and runs its UI methods on
 * the main thread while its view exists.
 */
public final class InformCategoryFragment_ extends InformCategoryFragment implements HasViews, OnViewChangedListener {

    /**
     * The keys under which init_ looks up the source id and the title override.
     */
    public static final String SOURCE_ID_ARG = "sourceIdArg";
    public static final String OVERRIDE_TITLE_ARG = "moduleTitleArg";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Starts true, so tasks are skipped until onCreateView has returned a view.
     */
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ runs so that
        // registerOnViewChangedListener attaches the fragment to it; the previous notifier is put
        // back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups at those times find
        // nothing.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used when it makes one; otherwise the category layout is inflated
        // without being attached to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.lp_inform_category_fragment, container, false);
        }
        // Marked alive only once the view exists, which opens the gate in onUiThread.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The view fields are cleared so the destroyed views are not held; the flag, set last,
        // then blocks pending tasks.
        super.onDestroyView();
        contentView_ = null;
        categories = null;
        form = null;
        description = null;
        address = null;
        photoCount = null;
        firstName = null;
        lastName = null;
        email = null;
        phone = null;
        viewDestroyed_ = true;
    }

    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        final Bundle args = getArguments();
        if (args != null) {
            // Each value is set only when its key is present, so a missing argument leaves that
            // field unchanged.
            if (args.containsKey(SOURCE_ID_ARG)) {
                sourceId = args.getLong(SOURCE_ID_ARG);
            }
            if (args.containsKey(OVERRIDE_TITLE_ARG)) {
                overrideTitle = args.getString(OVERRIDE_TITLE_ARG);
            }
        }
        // Both beans are created from getActivity(), so init_ must run while the fragment is
        // attached, as it does from onCreate.
        informManager = InformManager_.getInstance_(getActivity());
        locationManager = LocationManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies the listener registered in init_, which is this fragment, so onViewChanged
        // runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The view fields are filled before the listeners and before afterViews, which reads
        // categories.
        categories = hasViews.internalFindViewById(R.id.categories);
        form = hasViews.internalFindViewById(R.id.form);
        description = (EditText) hasViews.internalFindViewById(R.id.description);
        address = (EditText) hasViews.internalFindViewById(R.id.address);
        photoCount = (TextView) hasViews.internalFindViewById(R.id.photoCount);
        firstName = (EditText) hasViews.internalFindViewById(R.id.firstName);
        lastName = (EditText) hasViews.internalFindViewById(R.id.lastName);
        email = (EditText) hasViews.internalFindViewById(R.id.email);
        phone = (EditText) hasViews.internalFindViewById(R.id.phone);
        // The addPhoto, send and retry_button views must exist in the layout, since each lookup is
        // used without a null check.
        hasViews.internalFindViewById(R.id.addPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPhoto();
            }
        });
        hasViews.internalFindViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
        hasViews.internalFindViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry_button();
            }
        });
        // Runs last, once every view field and click listener is in place.
        afterViews();
    }

    /**
     * Runs the task at once on the main thread, else posts it there; either way not once the view
     * is destroyed.
     */
    private void onUiThread(final Runnable task) {
        // On the main thread a task runs before the caller continues; from any other thread it is
        // posted. In the posted case the flag is read when the task runs, so an answer posted just
        // before onDestroyView is dropped.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                task.run();
            }
        } else {
            // Posted with zero delay, to run on the main thread as soon as it can.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    if (!viewDestroyed_) {
                        task.run();
                    }
                }
            }, 0L);
        }
    }

    @Override
    public void onDataRetrieved(@NonNull final InformConfiguration data, final boolean fromCache, @Nullable final Exception exception) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                // The super call runs the body written in InformCategoryFragment, skipping this
                // override so the task does not post itself again.
                InformCategoryFragment_.super.onDataRetrieved(data, fromCache, exception);
            }
        });
    }

    @Override
    public void onDataNotRetrieved(final Exception exception) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                InformCategoryFragment_.super.onDataNotRetrieved(exception);
            }
        });
    }

    @Override
    protected void showCategories() {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                // Called from the send callback, which may be on another thread, so it is sent to
                // the main thread here.
                InformCategoryFragment_.super.showCategories();
            }
        });
    }

    @Override
    protected void showToast(final String message, final int duration) {
        onUiThread(new Runnable() {
            @Override
            public void run() {
                // Toasts from the send callback go through the same gate, so they are dropped once
                // the view is gone.
                InformCategoryFragment_.super.showToast(message, duration);
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, InformCategoryFragment> {

        @Override
        public InformCategoryFragment build() {
            // Builds this generated subclass rather than InformCategoryFragment, so the wiring
            // above applies; args holds what the builder collected.
            InformCategoryFragment_ fragment_ = new InformCategoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
