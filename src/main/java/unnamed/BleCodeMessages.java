package unnamed;

/** Texts for the codes of the BLE pairing flow, which are both its steps and its error codes. */
public class BleCodeMessages {

    private static final Object[] MESSAGES = {
            1, "config released", 2, "illegal frame", 100, "invalid device bean",
            101, "device info", 102, "register failed", 103, "registered", 104, "activate failed",
            105, "activated", 106, "login key set", 107, "login key refused", 108, "paired",
            109, "pairing refused", 200, "connect failed", 201, "discovery failed",
            202, "discovered", 203, "notify failed", 204, "notify ready",
            205, "indicate ready", 206, "connected", 207, "disconnected", 300, "send next",
            301, "write done", 302, "write failed"};

    /** "unknown code N" for a code not listed. */
    public static String getMessage(int code) {
        for (int i = 0; i < MESSAGES.length; i += 2) {
            if (MESSAGES[i].equals(code)) {
                return (String) MESSAGES[i + 1];
            }
        }
        return "unknown code " + code;
    }
}
