package fr.zenberel.modules.employment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.zenberel.app.Screens;
import fr.zenberel.modules.employment.core.EmploymentUserPreferenceManager;
import fr.zenberel.modules.employment.core.EmploymentUserPreferenceManager_;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E1: the employment module's screen, opened from the home on the stub server's data. */
@RunWith(RobolectricTestRunner.class)
public class EmploymentModuleTest {

    private Screens screens;

    @Before
    public void start() throws Exception {
        screens = Screens.start();
    }

    @After
    public void stop() {
        screens.stop();
    }

    @Test
    public void moduleScreenShowsSearchTitleOffersAndHistory() throws Exception {
        EmploymentUserPreferenceManager_.getInstance_(screens.activity).addToSearchHistoric(
                new EmploymentUserPreferenceManager.JobSearchHistoric("Baker", new ArrayList<String>()));
        screens.tap("Jobs in the city");
        screens.waitFor("Find a job near you");
        assertEquals("Jobs in the city", screens.activity.getTitle().toString());
        assertTrue(screens.texts().containsAll(Arrays.asList("Browse our offers", "Seasonal jobs in the mountains",
                "Drivers wanted", "Internships", "Your last searches", "Baker")));
    }

    @Test
    public void serverErrorShowsErrorStateAndRetryLoads() throws Exception {
        screens.stub.failNext(1);
        screens.tap("Jobs in the city");
        screens.waitFor("The content could not be loaded.");
        assertFalse(screens.shows("Find a job near you"));
        screens.tap("Retry");
        screens.waitFor("Browse our offers");
        assertFalse(screens.shows("The content could not be loaded."));
    }
}
