package elrilio.avior;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import elrilio.avior.persistence.DeviceModel;

import java.util.ArrayList;

public class AppLinks {

    private AppLinks() {

    }

    private static Intent getShortcutIntent(DeviceModel entity)
    {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("avior://device/" + entity.Id + "/execute"));
    }

    private static String getShortcutName(DeviceModel entity)
    {
        return entity.Name;
    }

    /**
     * Draws a 96x96 bitmap with a filled circle of radius 48 centred at (48,48), then the text
     * twice at the same spot: first as a white fill, then as a black 1px stroke that outlines it.
     */
    private static IconCompat generateIcon(String initialLetters, int badgeBackgroundColor)
    {
        int iconSize = 96;
        float halfIconSize = ((float)iconSize / 2);

        Bitmap bmp = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(badgeBackgroundColor);
        p.setStyle(Paint.Style.FILL);
        canvas.drawCircle(halfIconSize, halfIconSize, halfIconSize, p);

        p.setFakeBoldText(true);
        p.setTextSize(60);
        p.setColor(Color.WHITE);
        p.setStyle(Paint.Style.FILL);
        Rect textBounds = new Rect();
        p.getTextBounds(initialLetters, 0, initialLetters.length(), textBounds);
        // The text is centred using its measured bounds, and y is the text baseline. For bounds 36
        // wide and 44 high, x = 48 - 18 - 1 = 29 and y = 48 + 22 - 1 = 69.
        PointF center = new PointF(halfIconSize - ((float)textBounds.width() / 2) - 1,
                halfIconSize + ((float)textBounds.height() / 2) - 1);
        canvas.drawText(initialLetters, center.x, center.y, p);

        p.setColor(Color.BLACK);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1);
        p.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawText(initialLetters, center.x, center.y, p);

        return IconCompat.createWithBitmap(bmp);
    }

    private static String getInitialsFromName(String deviceName)
    {
        // An empty name makes substring throw, and createLink's catch then logs the failure so no
        // shortcut is requested.
        return deviceName.substring(0, 1);
    }

    public static void createLink(DeviceModel entity, Context context)
    {
        try {
            // The shortcut id must equal Integer.toString(entity.Id), because disableLink finds
            // the shortcut by that same string.
            ShortcutInfoCompat.Builder pinShortcutBuilder = new ShortcutInfoCompat.Builder(context, Integer.toString(entity.Id));

            pinShortcutBuilder.setIntent(getShortcutIntent(entity));

            pinShortcutBuilder.setIcon(generateIcon(getInitialsFromName(entity.Name), entity.GuiColor));

            pinShortcutBuilder.setLongLabel(getShortcutName(entity));
            pinShortcutBuilder.setShortLabel(getShortcutName(entity));
            pinShortcutBuilder.setDisabledMessage(context.getString(R.string.disabled_shortcut));

            // This only asks the launcher to pin the shortcut; the null callback means the app is
            // not told whether the user accepted.
            ShortcutManagerCompat.requestPinShortcut(context, pinShortcutBuilder.build(), null);
        }
        catch (Exception e)
        {
            Logging.error("Unable to issue requestPinShortcut", e);
        }
    }

    public static void disableLink(DeviceModel entity, Context context)
    {
        // From API 25 (N_MR1) the shortcut is disabled through ShortcutManager by id. Older
        // launchers are sent the uninstall-shortcut broadcast, which matches the shortcut by its
        // intent and name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try
            {
                ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);

                ArrayList<String> shortCutIds = new ArrayList<String>();
                shortCutIds.add(Integer.toString(entity.Id));
                shortcutManager.disableShortcuts(shortCutIds);
            } catch (Exception e) {
                Logging.error("Unable to issue disableLink", e);
            }
        }
        else {
            try
            {
                final Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
                intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, getShortcutIntent(entity));
                intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getShortcutName(entity));
                intent.putExtra("duplicate", true);

                context.sendBroadcast(intent);
            }
            catch (Exception e)
            {
                Logging.error("Unable to issue disableLink for SDK < 25", e);
            }
        }
    }

    /**
     * Returns false both when pinning is unsupported and when the check itself throws.
     */
    public static boolean isPinSupported(Context ctx)
    {
        try
        {
            return ShortcutManagerCompat.isRequestPinShortcutSupported(ctx);
        }
        catch (Exception e)
        {
            Logging.error("Unable to issue isRequestPinShortcutSupported", e);
        }

        return false;
    }
}
