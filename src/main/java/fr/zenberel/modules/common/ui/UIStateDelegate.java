/*
 * The constructor looks up four views once: the content by the id given and the three state views
 * by fixed ids, all under the same root. setState makes the view that matches the state visible
 * and hides the other three, so one shows at a time. error(Exception) logs a warning first and
 * then shows the error state.
 */
package fr.zenberel.modules.common.ui;

import android.support.annotation.Nullable;
import android.view.View;

import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.utils.Logger;

/**
 * Shows one of a screen's states: its content, or the loading, empty or error view of
 * lp_common_states included beside it.
 */
public class UIStateDelegate {

    public enum UIState {
        LOADING, DATA, EMPTY, ERROR
    }

    private static final String TAG = "UIStateDelegate";

    private final View content;
    private final View loading;
    private final View empty;
    private final View error;

    public UIStateDelegate(View root, int contentViewId) {
        // All four views must exist under root; a missing one leaves null here, and setState then
        // fails on it.
        content = root.findViewById(contentViewId);
        loading = root.findViewById(R.id.lp_common_loading);
        empty = root.findViewById(R.id.lp_common_empty);
        error = root.findViewById(R.id.lp_common_error);
    }

    public void setState(UIState state) {
        // GONE rather than INVISIBLE, so the hidden views take no layout space.
        content.setVisibility(state == UIState.DATA ? View.VISIBLE : View.GONE);
        loading.setVisibility(state == UIState.LOADING ? View.VISIBLE : View.GONE);
        empty.setVisibility(state == UIState.EMPTY ? View.VISIBLE : View.GONE);
        error.setVisibility(state == UIState.ERROR ? View.VISIBLE : View.GONE);
    }

    public void error() {
        setState(UIState.ERROR);
    }

    public void error(@Nullable Exception exception) {
        Logger.warn(TAG, exception);
        error();
    }
}
