/*
 * Test helpers shared by the Robolectric tests: start the local versions server and point the app
 * at it, register installed packages, and run the main looper until a condition holds.
 */
package updates.com.updates;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import versions.VersionsService;

/** What the tests and AppHost need of the host: the versions stand-in, installed packages, and the main looper run until a condition holds. */
class Host {

    static HttpServer serveSampleList() throws IOException {
        return serve("stubs/versions-service/versions.json");
    }

    /**
     * Sets versions.url to this server, so it must run before the screen or service under test
     * builds its request; starting another server points the app at the new one.
     */
    static HttpServer serve(String jsonFile) throws IOException {
        HttpServer server = VersionsService.start(jsonFile, 0);
        System.setProperty("versions.url", VersionsService.url(server));
        return server;
    }

    /**
     * Registers the package with Robolectric's package manager, so getPackageInfo finds it with
     * this versionName.
     */
    static void install(String packageName, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Idles the main looper before each check so posted work, such as Retrofit callbacks, can run,
     * and checks every 20 ms. The condition is tested before the deadline, so one that first holds
     * on the last pass still succeeds; after about 10 seconds it fails.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
