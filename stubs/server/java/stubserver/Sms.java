/*
 * Server stand-in: SMS codes. A code "sent" is printed on the console (there is no SMS service)
 * and checked when the app uses it; one check per code.
 */
package stubserver;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Sms {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> checked = new ConcurrentHashMap<>();

    /** Makes a new six-digit code for the number and purpose, and prints it. */
    public String send(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "/" + type, code);
        System.out.println("[stub] SMS to " + mobile + " (type " + type + "): " + code);
        return code;
    }

    /** Whether the code is the one last sent to the number for that purpose; a match uses it up. */
    public boolean check(String mobile, String type, String code) {
        String sent = codes.get(mobile + "/" + type);
        if (sent == null || !sent.equals(code)) return false;
        codes.remove(mobile + "/" + type);
        checked.put(mobile + "/" + type, code);
        return true;
    }

    /**
     * Whether the code is the one last checked right for the number and purpose (a screen checks
     * the code, the next one uses it); a match uses it up.
     */
    public boolean wasChecked(String mobile, String type, String code) {
        return code != null && checked.remove(mobile + "/" + type, code);
    }

    /** The code last sent and not yet used (what the console shows), or null. */
    public String lastCode(String mobile, String type) {
        return codes.get(mobile + "/" + type);
    }

    /** Forgets the codes sent and checked. */
    public void clear() {
        codes.clear();
        checked.clear();
    }
}
