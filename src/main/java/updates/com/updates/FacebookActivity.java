package updates.com.updates;

import android.os.Bundle;

/* The Facebook screen: the Twitter screen's rows and views (bound through TwitterActivity_ViewBinding), for com.facebook.katana. */
public class FacebookActivity extends TwitterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        packageName = "com.facebook.katana";
        app_name = getString(R.string.fb_app_name);
        super.onCreate(savedInstanceState);
    }
}
