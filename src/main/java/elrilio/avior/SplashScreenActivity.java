/*
 * Shows the splash layout in forced light mode and makes sure an application id exists. After two
 * seconds it opens MainActivity and finishes, so back doesn't return here.
 */
package elrilio.avior;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatDelegate;

import elrilio.avior.appid.ApplicationId;

public class SplashScreenActivity extends LocaleAwareAppCompactActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        setContentView(R.layout.activity_splash);

        ApplicationId.getStorage().getOrCreate(this);

        // The no-argument Handler posts to this thread's looper, which is the main thread here.
        new Handler().postDelayed(this::startMainActivity, 2000);
    }

    private void startMainActivity() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
