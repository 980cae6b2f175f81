/*
 * Wraps PlaylistFragment so it can run. onCreate copies the platform, playlistId, sourceId and
 * overrideTitle arguments into fields and creates a new VideoManager. onCreateView supplies the
 * list layout, and onViewCreated looks up recyclerView and swipe through the notifier. Callbacks
 * from the manager are moved to the main thread and skipped whenever viewDestroyed_ is true, that
 * is, before onCreateView and after onDestroyView. The builder's four setters cover every key
 * init_ reads, which is how ChannelFragment passes all four.
 */
package fr.zenberel.modules.video.ui;

import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.zenberel.modules.video.R;
import fr.zenberel.modules.video.core.VideoManager_;
import fr.zenberel.modules.video.core.model.Video;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Sets up PlaylistFragment's arguments, bean and views, and runs its UI methods on the main thread while its
 * view exists.
 */
public final class PlaylistFragment_ extends PlaylistFragment implements HasViews, OnViewChangedListener {

    /**
     * The builder writes these keys and init_ reads them; both sides must use the same strings.
     */
    public static final String SOURCE_ID_ARG = "sourceIdArg";
    public static final String OVERRIDE_TITLE_ARG = "moduleTitleArg";
    public static final String PLATFORM_ARG = "platform";
    public static final String PLAYLIST_ID_ARG = "playlistId";

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private volatile boolean viewDestroyed_ = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration inside init_ goes to whichever notifier is current, so this fragment's
        // notifier is swapped in for that call and the prior one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no view exists.
        return contentView_ == null ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared list layout is inflated only if the superclass returned no view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.lp_common_list_fragment, container, false);
        }
        // Callbacks are allowed to touch the list from now on.
        viewDestroyed_ = false;
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are cleared so the destroyed hierarchy is not kept alive; the flag is raised last.
        contentView_ = null;
        recyclerView = null;
        swipe = null;
        viewDestroyed_ = true;
    }

    /**
     * Only keys that are present overwrite fields; a missing platform stays null and therefore
     * means YouTube.
     */
    private void init_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        final Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(SOURCE_ID_ARG)) {
                sourceId = args.getLong(SOURCE_ID_ARG);
            }
            if (args.containsKey(OVERRIDE_TITLE_ARG)) {
                overrideTitle = args.getString(OVERRIDE_TITLE_ARG);
            }
            if (args.containsKey(PLATFORM_ARG)) {
                platform = args.getString(PLATFORM_ARG);
            }
            if (args.containsKey(PLAYLIST_ID_ARG)) {
                playlistId = args.getString(PLAYLIST_ID_ARG);
            }
        }
        // A new VideoManager_ is created for each onCreate, using the activity as its Context.
        videoManager = VideoManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This relies on contentView_ having been set in onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        swipe = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.swipe);
        // Called after both views are assigned.
        configureSwipeRefreshLayout();
    }

    /**
     * Runs the task at once on the main thread, else posts it there; either way not once the view
     * is destroyed.
     */
    private void onUiThread(final Runnable task) {
        // Called from the main thread, the task runs immediately. Called from another thread, it
        // is posted with no delay and the flag is tested again at run time, since the view can be
        // torn down in the meantime.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (!viewDestroyed_) {
                task.run();
            }
        } else {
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
    public void onDataRetrieved(@NonNull final List<Video> data, final boolean fromCache, @Nullable final Exception exception) {
        // Videos reach the adapter on the main thread, and never after the view is gone.
        onUiThread(new Runnable() {
            @Override
            public void run() {
                PlaylistFragment_.super.onDataRetrieved(data, fromCache, exception);
            }
        });
    }

    @Override
    public void onDataNotRetrieved(final Exception exception) {
        // Errors are shown by the superclass under the same main-thread and live-view rules.
        onUiThread(new Runnable() {
            @Override
            public void run() {
                PlaylistFragment_.super.onDataNotRetrieved(exception);
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PlaylistFragment> {

        @Override
        public PlaylistFragment build() {
            // Builds the subclass so that init_ runs in onCreate and reads the args set below.
            PlaylistFragment_ fragment_ = new PlaylistFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ platform(String platform) {
            // Stored under PLATFORM_ARG; only "dailymotion" switches the source away from YouTube.
            args.putString(PLATFORM_ARG, platform);
            return this;
        }

        public FragmentBuilder_ playlistId(String playlistId) {
            // Given unchanged to VideoManager as the playlist id on the chosen platform.
            args.putString(PLAYLIST_ID_ARG, playlistId);
            return this;
        }

        public FragmentBuilder_ sourceId(long sourceId) {
            // Written with putLong to match init_'s getLong; init_ then passes it to the manager.
            args.putLong(SOURCE_ID_ARG, sourceId);
            return this;
        }

        public FragmentBuilder_ overrideTitle(String overrideTitle) {
            // Stored under OVERRIDE_TITLE_ARG; ChannelFragment puts the tapped playlist's title
            // here.
            args.putString(OVERRIDE_TITLE_ARG, overrideTitle);
            return this;
        }
    }
}
