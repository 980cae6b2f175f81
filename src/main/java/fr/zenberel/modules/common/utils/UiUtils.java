/*
 * View helpers: closing the soft keyboard of the window a view belongs to, and hiding a TextView
 * that has no text.
 */
package fr.zenberel.modules.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class UiUtils {

    private UiUtils() {
    }

    public static void hideKeyboard(View view) {
        final InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard even when it was opened explicitly.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the text, or hides the view when there is none.
     */
    public static void setTextOrGone(TextView view, CharSequence text) {
        view.setText(text);
        // The text is set first; null and "" both hide the view.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
