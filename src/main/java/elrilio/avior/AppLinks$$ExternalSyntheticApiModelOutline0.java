package elrilio.avior;

public final class AppLinks$$ExternalSyntheticApiModelOutline0 {
}
