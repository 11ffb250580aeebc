/*
 * Start screen: it starts MyService each time it is created, and its four handlers each open one
 * app's version screen. The handlers take a View, the signature Android uses for layout click
 * handlers.
 */
package updates.com.updates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        startService(new Intent(this, MyService.class));
    }

    public void openFacebook(View view) {
        startActivity(new Intent(this, FacebookActivity.class));
    }

    public void openMessenger(View view) {
        startActivity(new Intent(this, MessangerActivity.class));
    }

    public void openSkype(View view) {
        startActivity(new Intent(this, SkypeActivity.class));
    }

    public void openTwitter(View view) {
        startActivity(new Intent(this, TwitterActivity.class));
    }
}
