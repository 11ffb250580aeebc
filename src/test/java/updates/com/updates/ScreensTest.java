/*
 * Drives the app screens against the local versions server and checks what they show and start.
 * Each test starts the sample list before it runs and stops the server afterwards. Waiting for
 * pbarUpdateMsg to hide marks that the request has finished, whether it succeeded or failed. The
 * tests cover installed and listed versions, the store links, the failure text, the APK link, an
 * empty list, timer threads ending on destroy, and the Messenger interstitial.
 */
package updates.com.updates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = Host.serveSampleList();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void messengerShowsInstalledAndListedVersions() throws Exception {
        Host.install("com.facebook.orca", "105.0.0.1");
        final MessangerActivity screen = Robolectric.setupActivity(MessangerActivity.class);
        // The installed version is set in onCreate, so it can be checked before waiting.
        assertEquals("Installed Version : 105.0.0.1", screen.tvInstallVersn.getText().toString());
        Host.await(() -> screen.pbarUpdateMsg.getVisibility() == View.GONE);
        assertEquals("Updated version : 106.0.0.23.70", screen.tvUpdatedVersn.getText().toString());
        assertEquals(View.VISIBLE, screen.tvDownloadAPK.getVisibility());
        // On success, handleViews hides both progress bars.
        assertEquals(View.GONE, screen.pbarAPK.getVisibility());
    }

    @Test
    public void skypeShowsInstalledAndListedVersions() throws Exception {
        Host.install("com.skype.raider", "7.34.0.102");
        final SkypeActivity screen = Robolectric.setupActivity(SkypeActivity.class);
        assertEquals("Installed Version : 7.34.0.102", screen.tvInstallVersn.getText().toString());
        Host.await(() -> screen.pbarUpdateMsg.getVisibility() == View.GONE);
        assertEquals("Updated version : 7.35.0.130", screen.tvUpdatedVersn.getText().toString());
        assertEquals(View.VISIBLE, screen.tvDownloadAPK.getVisibility());
    }

    @Test
    public void twitterShowsInstalledAndListedVersions() throws Exception {
        Host.install("com.twitter.android", "7.9.1");
        final TwitterActivity screen = Robolectric.setupActivity(TwitterActivity.class);
        assertEquals("Installed Version : 7.9.1", screen.tvInstallVersn.getText().toString());
        Host.await(() -> screen.pbarUpdateMsg.getVisibility() == View.GONE);
        assertEquals("Updated version : 7.10.0", screen.tvUpdatedVersn.getText().toString());
        assertEquals(View.VISIBLE, screen.tvDownloadAPK.getVisibility());
    }

    @Test
    public void facebookNotInstalledOpensPlayStoreAndShowsListedVersion() throws Exception {
        final FacebookActivity screen = Robolectric.setupActivity(FacebookActivity.class);
        // With nothing installed, the text uses the screen's app name, and tapping it opens the
        // store.
        assertEquals("It seems to be Facebook not installed in your mobile", screen.tvInstallVersn.getText().toString());
        screen.tvInstallVersn.performClick();
        assertEquals("market://details?id=com.facebook.katana", shadowOf(screen).getNextStartedActivity().getDataString());
        Host.await(() -> screen.pbarUpdateMsg.getVisibility() == View.GONE);
        assertEquals("Updated version : 150.0.0.33.69", screen.tvUpdatedVersn.getText().toString());
    }

    @Test
    public void failedRequestSaysSoAndHidesApkRow() throws Exception {
        // Binding port 0 and then closing the socket yields a port with nothing listening, so the
        // request fails to connect and takes the failure path.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("versions.url", "http://localhost:" + socket.getLocalPort() + "/PensionWeb/SocialService");
        final MessangerActivity screen = Robolectric.setupActivity(MessangerActivity.class);
        Host.await(() -> screen.pbarUpdateMsg.getVisibility() == View.GONE);
        assertEquals("sorry...unable to show updated version", screen.tvUpdatedVersn.getText().toString());
        // Only the failure path hides the APK row.
        assertEquals(View.GONE, screen.llAPKDwload.getVisibility());
        assertEquals(View.GONE, screen.pbarAPK.getVisibility());
    }

    @Test
    public void installUpdateDialogOpensStoreElseWebPage() {
        // The first pass gets the market URI; the second forces the web page fallback.
        TwitterActivity screen = Robolectric.setupActivity(TwitterActivity.class);
        screen.llDownload.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the dialog click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.twitter.android", shadowOf(screen).getNextStartedActivity().getDataString());

        String page = "https://play.google.com/store/apps/details?id=com.twitter.android";
        // From here, an intent with no resolver throws ActivityNotFoundException; only the web
        // page intent is given one, so moveToPlayStore falls back to it.
        shadowOf(screen.getApplication()).checkActivities(true);
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), new ResolveInfo());
        screen.llDownload.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void apkRowOpensListedDownloadLink() throws Exception {
        final SkypeActivity screen = Robolectric.setupActivity(SkypeActivity.class);
        // The link text shows only after a matching entry has set the download link.
        Host.await(() -> screen.tvDownloadAPK.getVisibility() == View.VISIBLE);
        screen.llAPKDwload.performClick();
        assertEquals("https://example.com/apk/com.skype.raider.apk", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void messengerApkRowDoesNothingWhenListLacksPackage() throws Exception {
        File list = File.createTempFile("versions", ".json");
        list.deleteOnExit();
        // An empty list matches no package, so the download link stays null.
        Files.write(list.toPath(), "[]".getBytes("UTF-8"));
        server.stop(0);
        // serve points versions.url at the new server before the screen is created.
        server = Host.serve(list.getPath());
        final MessangerActivity screen = Robolectric.setupActivity(MessangerActivity.class);
        Host.await(() -> screen.pbarUpdateMsg.getVisibility() == View.GONE);
        screen.llAPKDwload.performClick();
        // A null next activity shows that the click started nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * java.util.Timer names its thread Timer-N by default, so this counts live timer threads.
     */
    private static int timerThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            count += thread.getName().startsWith("Timer-") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void adTimerEndsWhenScreenIsDestroyed() throws Exception {
        final int before = timerThreads();
        Robolectric.buildActivity(MessangerActivity.class).setup().destroy();
        Robolectric.buildActivity(SkypeActivity.class).setup().destroy();
        // Destroying the screens must end any timer threads they started; the count can fall after
        // destroy returns, hence the wait.
        Host.await(() -> timerThreads() == before);
    }

    @Test
    public void messengerShowsInterstitialOnceLoaded() throws Exception {
        Robolectric.setupActivity(MessangerActivity.class);
        // InterstitialAd loads report success at once, and show opens a full-screen Dialog, so a
        // showing dialog means the screen showed the ad after it loaded.
        Host.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
