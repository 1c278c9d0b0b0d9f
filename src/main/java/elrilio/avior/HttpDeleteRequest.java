/*
 * Sends a DELETE request to the URL given as the first argument on the AsyncTask background
 * thread. It reads the response body to its end and discards it, and it returns null whether the
 * request succeeded or failed.
 */
package elrilio.avior;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public abstract class HttpDeleteRequest extends AsyncTask<String, String, String> {

    public HttpDeleteRequest() {
        super();
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            var url = new URL(urls[0]);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                conn.setRequestMethod("DELETE");
                // Opening the input stream sends the request and waits for the reply; an error
                // status makes it throw an IOException, which reaches the catch below.
                try (Reader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                    while (true) {
                        int ch = reader.read();
                        if (ch == -1)
                            break;
                    }
                }

                return null;
            } finally {
                // The connection is disconnected on both the normal and the exception path.
                conn.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
