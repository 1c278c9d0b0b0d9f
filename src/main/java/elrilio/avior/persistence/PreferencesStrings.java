/*
 * String constants that name stored preference entries, grouped in App; code outside cannot
 * instantiate either class.
 */
package elrilio.avior.persistence;

public class PreferencesStrings {

    /**
     * Keys are dot-joined under Container. For example, AppIdUnixTime is
     * "elrilio.avior.preferences.appid.unix_time".
     */
    public class App {

        private App() {}

        public static final String Container = "elrilio.avior.preferences";
        public static final String AppId = Container + ".appid";

        /**
         * Both keys extend AppId, so they share its prefix.
         */
        public static final String AppIdUnixTime = AppId + ".unix_time";
        public static final String AppIdBootTime = AppId + ".boot_time";

        public static final String Language = Container + ".language";
    }

    private PreferencesStrings() {}
}
