package updates.com.updates;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start: the app in Robolectric, its host here, against the versions stand-in. It opens MainActivity,
 * presses each screen's button and prints what that screen shows once the versions service has answered. */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        HttpServer server = Host.serveSampleList();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        for (int button : new int[] {R.id.btnFacebook, R.id.btnMessenger, R.id.btnSkype, R.id.btnTwitter}) {
            main.findViewById(button).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            final Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            Host.await(() -> screen.findViewById(R.id.pbarUpdateMsg).getVisibility() == View.GONE);
            System.out.println("== " + ((TextView) main.findViewById(button)).getText());
            System.out.println(((TextView) screen.findViewById(R.id.tvInstalledVersn)).getText());
            System.out.println(((TextView) screen.findViewById(R.id.tvUpdatedVersn)).getText());
            System.out.println("APK link shown: " + (screen.findViewById(R.id.tvDownloadAPK).getVisibility() == View.VISIBLE));
        }
        server.stop(0);
    }
}
