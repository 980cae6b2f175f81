package fr.zenberel.modules.common;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import fr.zenberel.modules.common.model.item.Action;
import fr.zenberel.modules.common.model.item.BaseItem;

import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Base of every module screen. The fields are filled from the fragment arguments by the `_`
 * subclasses.
 */
public abstract class AbstractModuleFragment extends Fragment {

    protected long sourceId;
    protected String overrideTitle;
    protected LocalizedString moduleMessage;
    protected boolean isCustomizable;
    protected String analytics;

    /**
     * The title shown when none was given in the arguments; null keeps the current one.
     */
    protected abstract String getDefaultTitle();

    @Override
    public void onResume() {
        super.onResume();
        setTitle(overrideTitle != null ? overrideTitle : getDefaultTitle());
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    @IgnoreWhen(IgnoreWhen.State.VIEW_DESTROYED)
    public void setTitle(String title) {
        if (title != null) {
            getActivity().setTitle(title);
        }
    }

    /**
     * This base shows no loading indicator; the list screens show theirs.
     */
    protected void setLoadingState(boolean loading) {
    }

    protected void showToast(String message, int duration) {
        Toast.makeText(getContext(), message, duration).show();
    }

    public void redirectDataModel(BaseItem item) {
        redirectDataModel(item, true, -1, null);
    }

    /**
     * Opens the item with whatever the modules start for it: an activity or another screen.
     */
    public void redirectDataModel(BaseItem item, boolean sendAnalytic, int position, @Nullable Action action) {
        final Object target = BaseModuleFactory.startItem(getContext(), item, action);
        if (target instanceof Intent) {
            startActivity((Intent) target);
        } else if (target instanceof FragmentBuilder) {
            startFragment((FragmentBuilder<?, ?>) target);
        }
    }

    /**
     * Shows the built screen in place of this one; back comes back here.
     */
    public void startFragment(FragmentBuilder<?, ?> builder) {
        ((BaseActivity) getActivity()).startFragmentWithTag(null, (Fragment) builder.build(), false, false);
    }
}
