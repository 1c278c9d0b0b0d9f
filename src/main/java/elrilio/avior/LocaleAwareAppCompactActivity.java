/*
 * Base activity that, after the normal onCreate, copies the configuration and display metrics of
 * the context returned by AviorContextWrapper.wrap into this activity's resources. Strings and
 * layouts loaded by a subclass after its super.onCreate call follow that configuration.
 */
package elrilio.avior;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class LocaleAwareAppCompactActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Context context = AviorContextWrapper.wrap(this);

        getResources().updateConfiguration(
                context.getResources().getConfiguration(),
                context.getResources().getDisplayMetrics());
    }
}
