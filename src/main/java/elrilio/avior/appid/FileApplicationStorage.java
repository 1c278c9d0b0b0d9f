/*
 * Creates, if absent, an "avior" folder in the activity's private files directory and an empty
 * "appCode.id" file inside it, printing any failure, and returns 0; it does not extend
 * IApplicationIdStorage.
 */
package elrilio.avior.appid;

import android.accounts.AccountAuthenticatorActivity;

import java.io.File;
import java.io.IOException;

public class FileApplicationStorage {

    public long get(AccountAuthenticatorActivity parent) {
        File filesDir = parent.getFilesDir();
        File aviorDir = new File(filesDir, "avior");
        parent.getAssets();

        try {
            aviorDir.list();
            aviorDir.mkdirs();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        File appCodeFile = new File(aviorDir, "appCode.id");
        try {
            appCodeFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return 0;
    }
}
