package elrilio.avior;

/**
 * Request codes passed to startActivityForResult and matched in onActivityResult.
 */
public class Constants {
    private Constants() {

    }

    public static final int AddDeviceActivityRequest = 1;
    public static final int SettingsActivityRequest = 2;
}
