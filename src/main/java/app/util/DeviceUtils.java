package app.util;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The device's id and name sent with the requests. */
public class DeviceUtils {

    /** A UUID derived from the build fingerprint, the same on every call on one device. */
    public static String getUuid() {
        return UUID.nameUUIDFromBytes((Build.FINGERPRINT + Build.MODEL).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static String getPhoneName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
