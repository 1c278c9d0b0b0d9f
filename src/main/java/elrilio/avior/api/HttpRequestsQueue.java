/*
 * Holds one process-wide Volley request queue; initialize must run before get, which otherwise
 * returns null.
 */
package elrilio.avior.api;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import elrilio.avior.AviorApplication;

public class HttpRequestsQueue {
    private static RequestQueue _requestQueue;

    private HttpRequestsQueue() {
    }

    public static void initialize(AviorApplication appContext) {
        _requestQueue = Volley.newRequestQueue(appContext);
    }

    public static RequestQueue get() {
        return _requestQueue;
    }
}
