/*
 * Checks that MainActivity starts MyService when created, and that each of the four buttons starts
 * its own screen.
 */
package updates.com.updates;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsServiceAndOpensEachScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Robolectric records started services in their own queue, apart from activities.
        assertEquals(MyService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        int[] buttons = {R.id.btnFacebook, R.id.btnMessenger, R.id.btnSkype, R.id.btnTwitter};
        // Paired with buttons by index.
        Class<?>[] screens = {FacebookActivity.class, MessangerActivity.class, SkypeActivity.class, TwitterActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // intent from the click just made.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
