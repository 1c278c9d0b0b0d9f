/*
 * Derives a numeric application id from the wall-clock time and the device uptime, and keeps both
 * inputs with it. calculate() reads the two clocks and rejects non-positive values. It then scales
 * uptime up to ten digits, adds the two times and folds the sum below 10^10. getStorage hands out
 * one shared storage instance.
 */
package elrilio.avior.appid;

import android.os.SystemClock;

public class ApplicationId {

    private final long _appId;
    private final long _unixTimeMs;
    private final long _bootTimeMs;

    /**
     * 10^9 and 10^10 are the smallest ten- and eleven-digit numbers; scaled uptime stays at or
     * above the first, and the id stays below the second.
     */
    private static final long s_10DigitNumber = (long)Math.pow(10.0, 9.0);
    private static final long s_11DigitNumber = s_10DigitNumber * 10;
    private static IApplicationIdStorage     _storage = new SharedPreferenceApplicationStorage();

    //--------------------------------------------------------------------------------------------

    public ApplicationId(final long appId, final long unixTimeMs, final long bootTimeMs) {
        _appId = appId;
        _unixTimeMs = unixTimeMs;
        _bootTimeMs = bootTimeMs;
    }

    //--------------------------------------------------------------------------------------------

    public long getAppId() {
        return _appId;
    }

    public long getUnixTimeMs() {
        return _unixTimeMs;
    }

    public long getBootTimeMs() {
        return _bootTimeMs;
    }

    //--------------------------------------------------------------------------------------------

    private static long calculate(final long currentUnixTimeMs, long bootTimeMs) {

        // Example: uptime 12345 becomes 1234500000 after five multiplications; zero would never
        // grow, which is why calculate() rejects it.
        while (bootTimeMs < s_10DigitNumber) {
            bootTimeMs *= 10;
        }

        long appId = currentUnixTimeMs + bootTimeMs;
        // For positive sums this is sum mod 10^10: 25000000000 + 1234500000 = 26234500000 becomes
        // 6234500000.
        while (appId >= s_11DigitNumber) {
            appId -= s_11DigitNumber;
        }

        return appId;
    }

    //--------------------------------------------------------------------------------------------

    public static ApplicationId calculate() {
        final long currentUnixTimeMs = System.currentTimeMillis();
        final long bootTimeMs = SystemClock.uptimeMillis();

        if (currentUnixTimeMs <= 0) {
            throw new RuntimeException("Invalid unix time");
        }

        if (bootTimeMs <= 0) {
            throw new RuntimeException("Invalid boot time");
        }

        final long appId = calculate(currentUnixTimeMs, bootTimeMs);

        return new ApplicationId(appId, currentUnixTimeMs, bootTimeMs);
    }

    //--------------------------------------------------------------------------------------------

    public static IApplicationIdStorage getStorage()
    {
        return _storage;
    }
}
