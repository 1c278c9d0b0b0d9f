/*
 * Text input layout that shows the formatted application id and lets the user share it. Each
 * constructor calls initView. initView inflates app_id_view into this layout, reads the id once
 * from ApplicationId storage into _appIdBase32, and installs a share end icon. Tapping the icon
 * sends that cached string through the system share chooser.
 */
package elrilio.avior.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

import elrilio.avior.R;
import elrilio.avior.appid.ApplicationId;

public class AppIdView extends TextInputLayout {
    public AppIdView(@NonNull Context context) {
        super(context);
        initView();
    }

    public AppIdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AppIdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private TextInputLayout _appIdTxtLayout;
    private String _appIdBase32;

    private void initView() {
        inflate(getContext(), R.layout.app_id_view, this);

        // Converts 10 dp to pixels for the screen density, for example 20 px at density 2.0.
        final var padding = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        // Read once per view; the text field and the share message both use this cached value, so
        // a later change in storage does not appear until a new view is built.
        _appIdBase32 = ApplicationId.getStorage().getFormatted(getContext());

        setHint(getContext().getString(R.string.appId));
        setPadding(padding, padding, padding, padding);
        setEndIconMode(END_ICON_CUSTOM);
        setEndIconDrawable(android.R.drawable.ic_menu_share);
        setEndIconOnClickListener(this::onShareApplicationId);

        final var inputView = getEditText();
        inputView.setText(_appIdBase32);
    }

    private void onShareApplicationId(View ignored) {
        // A plain-text ACTION_SEND wrapped in a chooser with no title, so the user picks the
        // receiving app each time.
        var sendingIntent = new Intent();
        sendingIntent.setAction(Intent.ACTION_SEND);

        sendingIntent.putExtra(
            Intent.EXTRA_TEXT,
            getContext().getString(R.string.app_id_share_text, _appIdBase32));

        sendingIntent.setType("text/plain");

        final var shareIntent = Intent.createChooser(sendingIntent, null);
        getContext().startActivity(shareIntent);
    }
}
