package dlux.com.evos.ui;

/**
 * Checks of the values typed into the network settings screens.
 */
public class InputValidator {

    /**
     * An IPv4 address in dotted form: four numbers 0..255, e.g. "127.0.0.1".
     */
    public static boolean isIPValid(String ip) {
        if (ip == null) {
            return false;
        }
        String[] parts = ip.trim().split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.isEmpty() || part.length() > 3) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                if (!Character.isDigit(part.charAt(i))) {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /**
     * A TCP port: 1..65535.
     */
    public static boolean isPortValid(int port) {
        return port > 0 && port <= 65535;
    }
}
