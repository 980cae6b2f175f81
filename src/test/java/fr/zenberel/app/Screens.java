package fr.zenberel.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import fr.zenberel.modules.common.config.ClientConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.StubServer;

/**
 * A test's rule: the app started on the stub server, as a user sees it: the texts on screen, taps
 * on them, and waits for what the server's answers bring.
 */
public final class Screens extends ExternalResource {

    public StubServer stub;
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    @Override
    protected void before() throws Exception {
        stub = StubServer.start();
        ClientConfig.getInstance().rootUrl = stub.url();
        ClientConfig.getInstance().youtubeUrl = stub.url() + "/youtube/v3";
        ClientConfig.getInstance().dailymotionUrl = stub.url() + "/dailymotion";
        // Robolectric starts no content provider of the manifest by itself.
        Robolectric.setupContentProvider(PicassoProvider.class);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Override
    protected void after() {
        stub.stop();
    }

    /** Runs the main thread for a moment, letting answers arrive and frames draw. */
    public void settle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Waits, up to 10 s, for the text to be on screen, and gives its view. */
    public View waitFor(String text) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            settle();
            final View view = find(activity.getWindow().getDecorView(), text);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("\"" + text + "\" not on screen; it shows " + texts());
    }

    /** Waits, up to 10 s, for the condition. */
    public void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            settle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out; the screen shows " + texts());
        }
    }

    /** Taps the text's row or button: its nearest clickable view, or its row in a list view. */
    public void tap(String text) throws InterruptedException {
        View view = waitFor(text);
        if (view.getParent() instanceof AdapterView) {
            final AdapterView<?> list = (AdapterView<?>) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
        settle();
    }

    public boolean shows(String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The texts on screen, top to bottom. */
    public List<String> texts() {
        final List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
