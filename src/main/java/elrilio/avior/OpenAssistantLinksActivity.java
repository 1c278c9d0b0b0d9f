/*
 * Runs a device command from an incoming intent while showing progress, with parseIntentAndExecute
 * handing off to BaseOpenLinkActivity and the hook overrides below updating the screen.
 * onDeviceFound names the device. onDeviceExecuted shows the done text and fades the spinner out,
 * finishing the activity when the fade ends. onDeviceExecutionError shows a dialog that finishes
 * on OK. The views and the fade animation are set up in onCreate before parsing starts, because
 * the hooks use them.
 */
package elrilio.avior;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import elrilio.avior.persistence.DeviceModel;

public class OpenAssistantLinksActivity extends BaseOpenLinkActivity {
    private CircularProgressView _progressView;
    private TextView _openingDeviceTxt;
    private DeviceModel _device;
    private Animation _exitFadeOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_link);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        _openingDeviceTxt = findViewById(R.id.openingDeviceText);

        _progressView = findViewById(R.id.progress_view);

        // Opacity goes from 1 to 0 over 500 ms with acceleration, so the spinner fades faster
        // toward the end.
        _exitFadeOut = new AlphaAnimation(1.0f, 0.0f);
        _exitFadeOut.setInterpolator(new AccelerateInterpolator());
        _exitFadeOut.setDuration(500);
        _exitFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the fully transparent spinner and detaches the animation so it stays gone,
                // then closes the activity, so finishing waits for the fade.
                _progressView.setVisibility(View.GONE);
                _progressView.setAnimation(null);
                finish();
            }
        });

        parseIntentAndExecute(getIntent());
    }

    @Override
    protected void onDeviceFound(DeviceModel device) {
        _device = device;
        _openingDeviceTxt.setText(getString(R.string.opening_device, device.Name));
    }

    @Override
    protected void onDeviceExecuted() {
        _openingDeviceTxt.setText(getString(R.string.command_executed));
        _progressView.startAnimation(_exitFadeOut);
    }

    @Override
    protected void onDeviceExecutionError(String errorMessage) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);

        builder.setPositiveButton(getString(R.string.ok), (dialog, button) -> {
            dialog.dismiss();
            finish();
        });

        // Back presses and outside taps can't dismiss the dialog, so OK is the only way out, and
        // OK also finishes the activity.
        builder.setCancelable(false);

        builder.setTitle(R.string.error);
        builder.setMessage(errorMessage);

        builder.show();
    }
}
