/*
 * Checks whether the package named by packageName is installed and shows its version, fetches a
 * remote versions list to show the newest version and a download link, and offers the Play Store
 * behind a confirmation dialog. onCreate binds the views and fills the installed-version text. It
 * then wires the click handlers, starts a banner ad and a timer that keeps reloading an
 * interstitial, and last sends the asynchronous request. The request callback sets downLoadLink
 * and the update text and hides both progress bars. The download row does nothing until
 * downLoadLink is set.
 */
package updates.com.updates;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import updates.com.updates.Api.AppUtils;
import updates.com.updates.Api.RetrofitInterface;

public class SkypeActivity extends Activity {
    private String TAG = "skype";
    private AdView mAdView;
    /**
     * Package id behind the install check, the installed-version lookup, the store links, the page
     * scrape and the matching of entries in the remote list.
     */
    private String packageName = "com.skype.raider";
    private String skype_latest_versn = "v7.35.0.130";
    private String app_name = "skype";
    /**
     * Stays null until parseResponse finds a matching entry, so the download row's click handler
     * checks it before opening.
     */
    private String downLoadLink;
    @BindView(R.id.pbarUpdateMsg)
    ProgressBar pbarUpdateMsg;
    @BindView(R.id.pbarAPK)
    ProgressBar pbarAPK;
    @BindView(R.id.llDownload)
    LinearLayout llDownload;
    @BindView(R.id.llAPKDwload)
    LinearLayout llAPKDwload;
    @BindView(R.id.tvInstalledVersn)
    TextView tvInstallVersn;
    @BindView(R.id.tvUpdatedVersn)
    TextView tvUpdatedVersn;
    @BindView(R.id.tvDownloadAPK)
    TextView tvDownloadAPK;
    InterstitialAd mInterstitialAd;
    AdRequest adRequestfull;
    /**
     * Created in onCreate and cancelled in onDestroy, so the reload task does not outlive the
     * activity.
     */
    Timer ourTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_skype);
        // Must run before any bound view is touched, because it fills the @BindView fields through
        // SkypeActivity_ViewBinding.
        ButterKnife.bind(this);
        boolean isAppInstalled = appInstalledOrNot(packageName);
        Log.e("prblm", "latest isAppInstalled--->" + isAppInstalled);
        if (isAppInstalled) {
            // Reached only after the package lookup succeeded, so the version lookup should find
            // the package as well.
            String installVersn = getInstalledVer();
            tvInstallVersn.setText("Installed Version : " + installVersn);
        } else {
            tvInstallVersn.setText("It seems to be " + app_name + " not installed in your mobile");
            // When the package is missing, the status text itself becomes a shortcut to the store
            // page.
            tvInstallVersn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moveToPlayStore();
                }
            });
        }

        llDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });
        llAPKDwload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps made before the response arrives or when no entry matched.
                if (downLoadLink != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downLoadLink)));
                }
            }
        });
        // showFullAdd must run before the timer is scheduled, because the task uses
        // mInterstitialAd and adRequestfull and its first run has zero delay.
        loadSmallAdd();
        showFullAdd();
        // Reload the interstitial every 70 seconds; it is shown as soon as it has loaded.
        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the Timer's own background thread, so the ad load is posted
                // to the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mInterstitialAd.loadAd(adRequestfull);
                    }
                });
            }
        };
        ourTimer = new Timer();
        // A delay of 0 and a period of 70000 ms give a first load at once, then loads at 70 s, 140
        // s and so on.
        ourTimer.scheduleAtFixedRate(tt, 0, 70000);
        getAPIResponse();
    }

    @Override
    public void onPause() {
        if (mAdView != null)
            mAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }
    @Override
    public void onDestroy() {
        if (mAdView != null)
            mAdView.destroy();
        // Stops any further scheduled reloads once the activity is gone.
        ourTimer.cancel();
        super.onDestroy();
    }
    private void loadSmallAdd() {
        // Sets mAdView, which the lifecycle methods null-check before pausing, resuming or
        // destroying it.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void showFullAdd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        adRequestfull = new AdRequest.Builder().build();
        // The other callbacks are empty, so a load that fails is only tried again on the next
        // timer tick.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void updatesVersn() {
        // The Handler belongs to the calling thread's looper, so the text is set on that thread
        // five seconds after the call.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvUpdatedVersn.setText("Updated version : " + skype_latest_versn+"\n Its varies with mobile resolutions " +
                        "and OS versions");
            }
        }, 5000);
    }

    private void showDialog() {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("In Next screen you can find Install/Update options");
        // A back press or a tap outside also dismisses the dialog, without navigating.
        builder1.setCancelable(true);
        builder1.setPositiveButton(
                "Next",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        moveToPlayStore();
                        dialog.cancel();
                    }
                });
        builder1.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }


    private void moveToPlayStore() {
        // The market: scheme needs an app that handles it; if none does, ActivityNotFoundException
        // sends the user to the web page instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }


    /**
     * Returns versionName, or null when the package is not found; the caller concatenates the
     * result into the label.
     */
    private String getInstalledVer() {
        PackageInfo pInfo = null;
        String version = null;

        try {
            pInfo = getPackageManager().getPackageInfo(packageName, 0);
            version = pInfo.versionName;
            Log.e("prblm", "latest version@@--->" + version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private void getLatestVesrion() {

        VersionChecker versionChecker = new VersionChecker();
        try {
            // get() blocks the calling thread until doInBackground returns, and the result is only
            // logged.
            String latestVersion = versionChecker.execute().get();
            Log.v("prblm", "latest v--->" + latestVersion);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * A NameNotFoundException is taken to mean not installed; any package that is found yields
     * true.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;

    }

    /**
     * Loads the package's store page and returns the own text of the first element marked
     * itemprop=softwareVersion.
     */
    public class VersionChecker extends AsyncTask<String, String, String> {

        String newVersion;

        @Override
        protected String doInBackground(String... params) {

            try {
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + packageName + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div[itemprop=softwareVersion]")
                        .first()
                        .ownText();

            } catch (IOException e) {
                e.printStackTrace();
            }
            // On IOException newVersion keeps its default null, and that null is returned.
            return newVersion;
        }
    }

    public void getAPIResponse() {

        // The endpoint comes from AppUtils, and FULL logging writes request and response details
        // to logcat.
        RestAdapter rAdapter = new RestAdapter.Builder()
                .setEndpoint(AppUtils.getVersionsUrl())
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        RetrofitInterface restInt = rAdapter.create(RetrofitInterface.class);
        rAdapter.getLogLevel();

        // On Android, Retrofit 1 delivers these callbacks on the main thread, so they can update
        // views directly.
        restInt.getVersionsData(new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {

                Log.v(TAG, "status code--->" + response.getStatus());
                try {
                    // Any exception from conversion or parsing replaces the update text with an
                    // error message, and the progress bars are hidden in either case.
                    parseResponse(AppUtils.ConvertResponseToJSONArr(response));
                } catch (Exception e) {
                    e.printStackTrace();
                    tvUpdatedVersn.setText("sorry...unable to show updated version");
                }
                handleViews();
            }

            @Override
            public void failure(RetrofitError error) {
                handleViews();
                // The download row is hidden because no link can be obtained.
                llAPKDwload.setVisibility(View.GONE);
                tvUpdatedVersn.setText("sorry...unable to show updated version");
                Log.v(TAG, error.toString() + "--getCause--" + error.getCause() + "---getMessage--" + error.getMessage());
            }
        });

    }

    private void handleViews() {
        pbarAPK.setVisibility(View.GONE);
        pbarUpdateMsg.setVisibility(View.GONE);
    }

    private void parseResponse(JSONArray resArr) {
        if (resArr != null) {
            JSONObject objt;
            try {
                // Scans every entry, and if several match, the last match's link and version win.
                for (int i = 0; i < resArr.length(); i++) {
                    // optJSONObject returns null for entries that are not objects, and those are
                    // skipped.
                    objt = resArr.optJSONObject(i);
                    if (objt != null) {
                        // Matching ignores case, so an entry with AppPackageName
                        // "COM.SKYPE.RAIDER" and Version "8.0" sets the text to "Updated version :
                        // 8.0" and stores its DownloadLink.
                        if (objt.optString("AppPackageName").equalsIgnoreCase(packageName)) {
                            Log.v(TAG, "version----" + objt.optString("Version"));
                            downLoadLink = objt.optString("DownloadLink");
                            tvUpdatedVersn.setText("Updated version : " + objt.optString("Version"));
                            tvDownloadAPK.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
