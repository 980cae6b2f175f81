/*
 * Subclass that hooks the activity into the annotation framework. It reads the source id and title
 * extras from the launching intent into inherited fields, notifies view listeners whenever content
 * is set, and makes setLoadingState and startFragmentWithTag run on the main thread whatever
 * thread calls them. The nested IntentBuilder_ builds the launching intent with those two extras
 * and starts it from a context, a framework fragment or a support fragment. onCreate injects the
 * extras before the parent's onCreate runs, so load and the title code already see sourceId and
 * overidedTitle.
 */
package fr.zenberel.modules.employment.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContractTypeChooserActivity_
    extends ContractTypeChooserActivity
    implements HasViews
{

    /**
     * Notified after each setContentView, so listeners registered with it can bind views once the
     * content exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * These keys are shared by the builder, which writes them, and by injectExtras_, which reads
     * them; changing one side breaks the handoff.
     */
    public final static String SOURCE_ID_EXTRA = "sourceIdArg";
    public final static String OVERIDED_TITLE_EXTRA = "moduleTitleArg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is current only while init and the parent's onCreate run; the
        // previous one is then restored so other components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ContractTypeChooserActivity_.IntentBuilder_ intent(Context context) {
        return new ContractTypeChooserActivity_.IntentBuilder_(context);
    }

    public static ContractTypeChooserActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ContractTypeChooserActivity_.IntentBuilder_(fragment);
    }

    public static ContractTypeChooserActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ContractTypeChooserActivity_.IntentBuilder_(supportFragment);
    }

    private void injectExtras_() {
        // Each key is checked before it is read, so a missing extra keeps the field's current
        // value instead of overwriting it with a default such as 0 for the long.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SOURCE_ID_EXTRA)) {
                sourceId = extras_.getLong(SOURCE_ID_EXTRA);
            }
            if (extras_.containsKey(OVERIDED_TITLE_EXTRA)) {
                overidedTitle = extras_.getString(OVERIDED_TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so that a replacement intent also updates sourceId and the title.
        injectExtras_();
    }

    @Override
    public void setLoadingState(final boolean resumed) {
        // On the main thread the call runs at once. From any other thread it is posted to the main
        // thread with no delay, so the change happens later and the caller does not wait for it.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setLoadingState(resumed);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {


                @Override
                public void run() {
                    ContractTypeChooserActivity_.super.setLoadingState(resumed);
                }
            }, 0L);
        }
    }

    @Override
    protected void startFragmentWithTag(@Nullable final String tag, @Nullable final android.support.v4.app.Fragment fragment, final boolean clearBackStack, final boolean forceCommit) {
        // Uses the same thread check as setLoadingState, so fragment transactions always run on
        // the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.startFragmentWithTag(tag, fragment, clearBackStack, forceCommit);
        } else {
            UiThreadExecutor.runTask("", new Runnable() {

                @Override
                public void run() {
                    ContractTypeChooserActivity_.super.startFragmentWithTag(tag, fragment, clearBackStack, forceCommit);
                }
            }, 0L);
        }
    }

    /**
     * Collects extras for the activity and starts it; the constructor that was used decides which
     * launcher startForResult picks.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ContractTypeChooserActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ContractTypeChooserActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ContractTypeChooserActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ContractTypeChooserActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launchers are tried in order: support fragment, then framework fragment, then an
            // Activity context. A fragment that launches it receives the result in its own
            // onActivityResult, and the support fragment path passes no options.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain context cannot receive a result, so the activity is started
                        // without the request code.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ContractTypeChooserActivity_.IntentBuilder_ sourceId(long sourceId) {
            // Both setters return this builder, so the calls can be chained before starting.
            return super.extra(SOURCE_ID_EXTRA, sourceId);
        }

        public ContractTypeChooserActivity_.IntentBuilder_ overidedTitle(String overidedTitle) {
            return super.extra(OVERIDED_TITLE_EXTRA, overidedTitle);
        }

    }

}
