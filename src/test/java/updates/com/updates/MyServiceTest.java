/*
 * Runs MyService against the local sample list and checks its notifications: one for a Facebook
 * version that differs from the list, none for a version that matches, and no request at all
 * without a network. Each test starts the server before it runs and stops it afterwards. Results
 * are read from Robolectric's notification manager and its captured log.
 */
package updates.com.updates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    private HttpServer server;
    private Context context = RuntimeEnvironment.getApplication();
    private NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void serve() throws Exception {
        server = Host.serveSampleList();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private List<Notification> posted() {
        return shadowOf(notifications).getAllNotifications();
    }

    /**
     * A "status code" line under the MyService tag marks that the service got its answer. Waiting
     * on it lets a test assert afterwards that nothing was posted, since the absence of a
     * notification cannot itself be awaited.
     */
    private boolean answered() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyService")) {
            if (item.msg.startsWith("status code")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void notifiesOfDifferingFacebookVersionOpeningFacebookScreen() throws Exception {
        Host.install("com.facebook.katana", "149.0.0.1");
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        Host.await(() -> !posted().isEmpty());
        Notification notification = posted().get(0);
        assertEquals("new version of facebook available", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification must open the Facebook screen.
        assertEquals(FacebookActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void postsNothingForListedVersion() throws Exception {
        // Equal to the listed version, so no notification should follow.
        Host.install("com.facebook.katana", "150.0.0.33.69");
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        Host.await(this::answered);
        assertTrue(posted().isEmpty());
    }

    @Test
    public void asksNothingWithoutNetwork() throws Exception {
        // With no active network info, the connectivity check reports no network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Host.install("com.facebook.katana", "149.0.0.1");
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        assertEquals("NET WORK FAILS", ShadowLog.getLogsForTag("MyService").get(0).msg);
        // The pause and idle give any request that had been started time to log under the Retrofit
        // tag before that log is checked for emptiness.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Retrofit").isEmpty());
        assertTrue(posted().isEmpty());
    }
}
