/*
 * Drives the issue-report screens under Robolectric against the stub server and checks both what
 * reaches the server and what the app keeps. Each test goes through the screens rule to pick a
 * category, fill the form, answer the photo picker and send, then reads the reports the stub
 * stored and the manager's current sheet. The first test sends with two photos and finds the
 * report under "My reports". The second test makes the server fail once and checks that the draft
 * survives and nothing is listed.
 */
package fr.zenberel.modules.inform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ObjectNode;

import fr.zenberel.app.Screens;
import fr.zenberel.modules.inform.core.InformManager_;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** I1 and I2: reporting an issue and listing the reports, from the home on the stub server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InformModuleTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Screens.
     */
    @Rule
    public final Screens screens = new Screens();

    /**
     * Finds the view by id in the current activity and sets its text; an id that names a view
     * which is not an EditText throws ClassCastException.
     */
    private void write(int id, String text) {
        ((EditText) screens.activity.findViewById(id)).setText(text);
    }

    /** Picks the image through the system picker that the screen starts. */
    private void pickPhoto(int width, int height) throws Exception {
        // Putting the width in the name gives the two pictures of the first test separate files.
        final File file = new File(screens.activity.getCacheDir(), "picked-" + width + ".png");
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored and the file holds exactly
            // width×height red pixels; the class's NATIVE graphics mode makes these real PNG bytes
            // that the server can decode with ImageIO.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screens.tap("Add a photo");
        // No picker is shown: the test takes the intent the screen started for a result and
        // answers it with RESULT_OK and the file's URI, as a picker would.
        final Intent picker = shadowOf(screens.activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(screens.activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void reportWithTwoPhotosReachesTheServerAndIsListedForTheEmail() throws Exception {
        screens.tap("Report an issue");
        screens.waitFor("Roads › Pothole");
        assertTrue(screens.texts().containsAll(Arrays.asList("Roads › Damaged sign", "Street lighting", "Cleanliness › Litter", "Cleanliness › Graffiti")));
        screens.tap("Roads › Pothole");
        write(R.id.description, "Deep pothole");
        write(R.id.address, "12 rue de la Paix");
        write(R.id.firstName, "Léa");
        write(R.id.lastName, "Martin");
        write(R.id.email, "ana@example.org");
        write(R.id.phone, "0600000000");
        pickPhoto(3000, 2000);
        pickPhoto(400, 300);
        // "2 photos" confirms that both results were taken before sending.
        screens.waitFor("2 photos");
        screens.tap("Send");

        screens.waitUntil(() -> "Your report was sent. Thank you!".equals(ShadowToast.getTextOfLatestToast()));
        // get(0) relies on this report being the first one the stub kept.
        final ObjectNode report = screens.stub.reports().get(0);
        assertEquals("roads", report.get("category").asText());
        assertEquals("pothole", report.get("subCategory").asText());
        assertEquals("Deep pothole", report.get("comment").asText());
        // Joining the four separate fields checks name, email and telephone in a single assertion.
        assertEquals("Léa Martin ana@example.org 0600000000", report.get("firstName").asText() + " " + report.get("lastName").asText()
                + " " + report.get("email").asText() + " " + report.get("telephone").asText());
        // The 3000×2000 picture is expected to arrive as 1024×682 (2000×1024/3000 = 682.67, cut
        // down), while 400×300 arrives unchanged; the sizes come from the stub decoding each
        // "photos" part.
        assertEquals("[{\"width\":1024,\"height\":682},{\"width\":400,\"height\":300}]", report.get("photos").toString());
        // Once a report is sent there is no current sheet, unlike the failing case below, where
        // the draft stays.
        assertNull(InformManager_.getInstance_(screens.activity).getCurrentSheet());

        screens.activity.onBackPressed();
        screens.tap("My reports");
        // The report is listed because the stub's sheets call returns the kept reports whose email
        // matches the one typed, ignoring case.
        screens.waitFor("Deep pothole");
        assertTrue(screens.shows("Roads › Pothole"));
    }

    @Test
    public void sendingToAFailingServerKeepsTheDraftAndShowsTheErrorAndNoReportIsListed() throws Exception {
        screens.tap("Report an issue");
        screens.tap("Street lighting");
        write(R.id.description, "Lamp out");
        // failNext(1) makes only the next request to the employment or inform paths answer 500,
        // and the test expects that request to be the report post; the later list request then
        // gets a normal answer.
        screens.stub.failNext(1);
        screens.tap("Send");
        screens.waitUntil(() -> "The report could not be sent; it is kept as a draft.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Lamp out", InformManager_.getInstance_(screens.activity).getCurrentSheet().getDescription());
        assertTrue(screens.shows("Lamp out"));
        // A failed request is answered before keep runs, so the stub stores nothing.
        assertTrue(screens.stub.reports().isEmpty());

        // No report was sent for this profile, which has no email.
        screens.activity.onBackPressed();
        screens.tap("My reports");
        screens.waitFor("No result");
    }
}
