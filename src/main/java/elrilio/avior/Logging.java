/*
 * Logs errors to logcat under the tag "[AVIOR]" and appends them to log.txt in an AviorLogs folder
 * on external storage. The folder is created on first use and its path cached in a static field. A
 * failed write clears the cache so the next call tries again, and error is synchronized so
 * concurrent calls do not interleave.
 */
package elrilio.avior;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Date;

public final class Logging {

    private static String s_logDirectory;

    private Logging() {}

    public static String createDirectory(final String dirName) {
        String dirPath = getDirAbsolutePath(dirName);
        File dir = new File(dirPath);
        boolean directoryExists = dir.exists();
        if (!directoryExists) {
            // mkdir creates only the last folder, and null is returned if that fails.
            boolean doneCreatingDir = dir.mkdir();
            if (!doneCreatingDir)
                return null;
        }
        return dirPath;
    }

    private static String getDirAbsolutePath(String dirPath) {
        // The path ends with a separator, as in "<storage root>/AviorLogs/".
        return Environment.getExternalStorageDirectory() + File.separator + dirPath + File.separator;
    }

    private static String getOrCreateLogDirectory() {
        if (s_logDirectory != null)
            return s_logDirectory;

        s_logDirectory = createDirectory("AviorLogs");

        return s_logDirectory;
    }

    public synchronized static void error(String message, Exception cause) {
        String logPath = getOrCreateLogDirectory();

        try {
            String logTag = "[AVIOR]";
            Log.e(logTag, message, cause);

            File logFile = new File(logPath, "log.txt" );
            // createNewFile does nothing when the file exists, and the writer opens it in append
            // mode.
            logFile.createNewFile();

            BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true ));
            String formattedDate = DateFormats.yyyyMMddHHmmss.format(new Date());

            // Each entry has two lines: the timestamp directly followed by the message, then the
            // exception's toString.
            buf.append(formattedDate);
            buf.append(message);
            buf.newLine();
            buf.append(cause.toString());
            buf.newLine();

            buf.close();
        } catch (Exception e) {
            // Clearing the cached path makes the next error call look up or create the folder
            // again.
            s_logDirectory = null;
            e.printStackTrace();
        }
    }
}
