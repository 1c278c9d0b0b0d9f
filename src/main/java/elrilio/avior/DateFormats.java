package elrilio.avior;

import java.text.SimpleDateFormat;

/**
 * Holds one shared formatter for dot-separated timestamps from year down to seconds.
 */
public class DateFormats {

    private DateFormats() {
    }

    public static final SimpleDateFormat yyyyMMddHHmmss = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
}
