/*
 * Runs as a started-only service that checks one fixed package against a remote versions feed each
 * time it is started. onStart calls getAPIResponse, which exits if there is no connectivity and
 * otherwise sends an asynchronous Retrofit request. For each feed entry that matches the package,
 * the success callback uses appInstalledOrNot and getInstalledVer to compare the installed version
 * with the feed's version. On any difference, it calls sendNotification, whose notification opens
 * an activity of this app on tap. packageName is the only state, and nothing is kept between
 * starts.
 */
package updates.com.updates;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import updates.com.updates.Api.AppUtils;
import updates.com.updates.Api.RetrofitInterface;
import updates.com.updates.logger.Logger;

public class MyService extends Service {
    /**
     * Used both for the feed match and for the PackageManager lookups.
     */
    private String packageName = "com.facebook.katana";
    private String TAG = "MyService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.e("ServiceClass", "***** SERVICE CALLING ****");
    }

    @Override
    public void onStart(Intent intent, int startId) {

        Log.e("ServiceClass", "***** SERVICE CALLING onStart ****");
        getAPIResponse();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    private void getAPIResponse() {
        // Without connectivity, only a warning is logged: no request is made and no notification
        // is sent.
        if (!AppUtils.checkConnectivity(this)) {
            Logger.warn(TAG, "NET WORK FAILS");
        } else {
            RestAdapter rAdapter = new RestAdapter.Builder()
                    .setEndpoint(AppUtils.getVersionsUrl())
                    .setLogLevel(RestAdapter.LogLevel.FULL).build();
            RetrofitInterface restInt = rAdapter.create(RetrofitInterface.class);
            rAdapter.getLogLevel();
            // Callbacks arrive on the main thread, which is where the notification is posted.
            restInt.getVersionsData(new Callback<Response>() {
                @Override
                public void success(Response result, Response response) {
                    Log.v(TAG, "status code--->" + response.getStatus());
                    try {

                        JSONArray resArr = AppUtils.ConvertResponseToJSONArr(response);

                        if (resArr != null) {
                            try {
                                for (int i = 0; i < resArr.length(); i++) {
                                    JSONObject objt = resArr.optJSONObject(i);
                                    // Only entries whose AppPackageName equals packageName,
                                    // ignoring case, proceed. Two matching entries can each
                                    // notify, but the shared id 0 means the second notification
                                    // replaces the first.
                                    if (objt != null && objt.optString("AppPackageName").equalsIgnoreCase(packageName)) {
                                        Log.v(TAG, "version----" + objt.optString("Version"));
                                        boolean isAppInstalled = appInstalledOrNot(packageName);
                                        Log.e("prblm", "isAppInstalled--->" + isAppInstalled);
                                        // An uninstalled package produces no notification.
                                        if (isAppInstalled) {
                                            String installedVersn = getInstalledVer();
                                            String webUpdateVers = objt.optString("Version");

                                            // Both sides are trimmed and compared ignoring case,
                                            // so "1.2.3 " and "1.2.3" count as equal and give no
                                            // notification. Any other difference notifies, whether
                                            // the installed build is older or newer; for example,
                                            // installed "100.0" against feed "101.0" notifies.
                                            if (!installedVersn.trim().equalsIgnoreCase(webUpdateVers.trim())) {
                                                //send Notification
                                                sendNotification();
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // The inner catch covers the loop over entries, and the outer one
                                // covers converting the response.
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Failure is only logged; no retry is scheduled.
                    Log.v(TAG, "" + error.toString() + "--getCause--" + error.getCause() + "---getMessage--" + error.getMessage());

                }
            });
        }


    }

///*--------------check whether the app installed or not----*/

    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /////*--------- get  installed version --------*/
    private String getInstalledVer() {
        String version = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(packageName, 0);
            version = pInfo.versionName;
            Log.e("prblm", "latest version@@--->" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    //////*--------  notification ----------*/

    private void sendNotification() {
        // Builds an expandable notification with the big text "Update". The tap intent is wrapped
        // by TaskStackBuilder so the opened activity gets a synthesized back stack.
        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.BigTextStyle notiStyle = new NotificationCompat.BigTextStyle();
        String title = "Update";
        notiStyle.bigText(title);

        Intent resultIntent = new Intent(this, FacebookActivity.class);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // refreshes its extras.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.app_icon_fb);

        Notification noti = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.fb_line)
                .setAutoCancel(true)
                .setLargeIcon(icon)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(getString(R.string.fb_app_name))
                .setContentText("new version of facebook available")
                .setStyle(notiStyle)
                .setPriority(Notification.PRIORITY_MAX)
                .build();

        // Set after build(): these bits add the default lights and sound. FLAG_ONLY_ALERT_ONCE
        // stops a replacement from alerting again while the notification is still shown.
        noti.defaults |= Notification.DEFAULT_LIGHTS;
        noti.defaults |= Notification.DEFAULT_SOUND;
        noti.flags |= Notification.FLAG_ONLY_ALERT_ONCE;

        // The fixed id 0 makes each new notification replace the previous one rather than stack.
        mNotificationManager.notify(0, noti);


    }



}
