/*
 * Shows, for one app package, the installed version and the latest version in the versions list,
 * with links to the store and to a listed APK. onCreate reads the installed version from the
 * package manager, wires the click handlers, then starts the asynchronous request. The callback
 * either fills in the listed version and download link from the matching entry or shows an error
 * text, and both paths hide the progress bars. Subclasses set packageName and app_name before
 * calling onCreate, because onCreate reads them at once.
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
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

import updates.com.updates.Api.AppUtils;
import updates.com.updates.Api.RetrofitInterface;

public class TwitterActivity extends Activity {
    private String TAG = "twitter";
    String packageName = "com.twitter.android";
    String app_name = "twitter";
    /**
     * Null until a matching list entry is parsed; while it is null, the APK row's click does
     * nothing.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_twitter);
        // Binding must come before any use of the annotated views below.
        ButterKnife.bind(this);
        boolean isAppInstalled = appInstalledOrNot(packageName);
        if (isAppInstalled) {
            tvInstallVersn.setText("Installed Version : " + getInstalledVer());
        } else {
            tvInstallVersn.setText("It seems to be " + app_name + " not installed in your mobile");
            // Only when the app is missing does tapping this text open the store.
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
                if (downLoadLink != null) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downLoadLink)));
                }
            }
        });
        // Runs last, so the views it updates are already bound and the listeners set.
        getAPIResponse();
    }

    /**
     * The positive button opens the store; either button only dismisses the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("In Next screen you can find Install/Update options");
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
        builder1.create().show();
    }

    private void moveToPlayStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Returns null if the package is not found; onCreate calls it only after appInstalledOrNot has
     * returned true.
     */
    private String getInstalledVer() {
        String version = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(packageName, 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The parameter shadows the field; the app counts as installed exactly when getPackageInfo
     * does not throw NameNotFoundException.
     */
    private boolean appInstalledOrNot(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The endpoint is read on each call, so a versions.url set before the screen is created takes
     * effect; the interface's /versions path is appended to it.
     */
    public void getAPIResponse() {
        RestAdapter rAdapter = new RestAdapter.Builder()
                .setEndpoint(AppUtils.getVersionsUrl())
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();
        RetrofitInterface restInt = rAdapter.create(RetrofitInterface.class);
        restInt.getVersionsData(new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                Log.v(TAG, "status code--->" + response.getStatus());
                try {
                    // Any read or parse error, including an empty body, shows the error text in
                    // place of a version.
                    parseResponse(AppUtils.ConvertResponseToJSONArr(response));
                } catch (Exception e) {
                    e.printStackTrace();
                    tvUpdatedVersn.setText("sorry...unable to show updated version");
                }
                // The progress bars hide only after parsing, so anything waiting for them to go
                // sees the final text.
                handleViews();
            }

            @Override
            public void failure(RetrofitError error) {
                handleViews();
                // Only this path hides the APK row; an empty or unmatched list leaves the row
                // visible but with no link.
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

    /**
     * Entries are matched case-insensitively on AppPackageName, and entries that are not objects
     * are skipped; if several match, the last one wins. A missing key reads as an empty string,
     * e.g. an entry without Version shows "Updated version : ".
     */
    private void parseResponse(JSONArray resArr) {
        for (int i = 0; i < resArr.length(); i++) {
            JSONObject objt = resArr.optJSONObject(i);
            if (objt != null && objt.optString("AppPackageName").equalsIgnoreCase(packageName)) {
                downLoadLink = objt.optString("DownloadLink");
                tvUpdatedVersn.setText("Updated version : " + objt.optString("Version"));
                tvDownloadAPK.setVisibility(View.VISIBLE);
            }
        }
    }
}
