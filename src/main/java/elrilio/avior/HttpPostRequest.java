/*
 * Posts the second argument as plain text to the URL in the first argument on the AsyncTask
 * background thread. It drains the response and returns null in every case. A 200 status is read
 * from the input stream and any other status from the error stream, so a failure reply is read
 * rather than thrown.
 */
package elrilio.avior;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class HttpPostRequest extends AsyncTask<String, String, String> {
    public HttpPostRequest() {
        super();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            var url = new URL(params[0]);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                conn.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
                conn.setRequestProperty("Accept", "*/*");
                conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");

                conn.setDoOutput(true);
                conn.setDoInput(true);
                // A chunk length of 0 selects the default chunk size, so the body length need not
                // be known before writing.
                conn.setChunkedStreamingMode(0);

                conn.setRequestMethod("POST");

                OutputStream out = conn.getOutputStream();
                PrintWriter writer = new PrintWriter(out);
                writer.print(params[1]);

                writer.flush();
                // Closing the writer completes the request body; this must happen before
                // getResponseCode, which waits for the reply.
                writer.close();

                InputStream in;
                int statusCode = conn.getResponseCode();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    in = conn.getInputStream();
                } else {
                    in = conn.getErrorStream();
                }

                BufferedInputStream buffer = new BufferedInputStream(in);

                // The body is read to end-of-stream and dropped; only the exchange itself matters
                // here.
                try (Reader reader = new InputStreamReader(buffer)) {
                    while (true) {
                        int ch = reader.read();
                        if (ch == -1)
                            break;
                    }
                }

                return null;
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            // An I/O failure is printed and turned into a null result, the same value as success.
            e.printStackTrace();
            return null;
        }
    }
}
