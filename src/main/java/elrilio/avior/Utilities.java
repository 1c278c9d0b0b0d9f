/*
 * Static helpers for UTF-8 decoding, selecting a drop-down item from code and building the app
 * version label.
 */
package elrilio.avior;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.inputmethod.CompletionInfo;
import android.widget.ListAdapter;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

import java.nio.charset.StandardCharsets;

public class Utilities {
    private Utilities() { }

    public static String getString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static void selectDropDown(MaterialAutoCompleteTextView textView, int position) {
        // onCommitCompletion only acts while the popup is showing, where it performs an item click
        // at position, so the item click listener fires as if the user tapped that row.
        textView.showDropDown();
        ListAdapter adapter = textView.getAdapter();
        textView.onCommitCompletion(new CompletionInfo(
                adapter.getItemId(position),
                position,
                adapter.getItem(position).toString()));
    }

    public static String getAppVersion(Context context) {
        // The version name gets a leading space so it can be appended to text, and it stays empty
        // if the package lookup fails.
        String version = "";
        try {
            version = " " + context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }
}
