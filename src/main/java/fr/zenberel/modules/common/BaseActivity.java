package fr.zenberel.modules.common;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import org.androidannotations.annotations.UiThread;

/**
 * Base of the app's activities: module screens are shown in its R.id.fragment_container.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Replaces the shown screen by the fragment and keeps the step on the back stack. The back
     * stack is emptied first when clearBackStack is set; forceCommit commits even after the state
     * was saved.
     */
    @UiThread
    protected void startFragmentWithTag(@Nullable String tag, @Nullable Fragment fragment, boolean clearBackStack, boolean forceCommit) {
        final FragmentManager manager = getSupportFragmentManager();
        if (clearBackStack) {
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (fragment == null) {
            return;
        }
        final FragmentTransaction transaction = manager.beginTransaction()
                .replace(R.id.fragment_container, fragment, tag)
                .addToBackStack(tag);
        if (forceCommit) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }
}
