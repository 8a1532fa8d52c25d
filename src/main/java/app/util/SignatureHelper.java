/*
 * Returns the SHA1 fingerprint of the app's first signing certificate as uppercase hex pairs
 * joined by colons. All fingerprints are computed once and cached in a static map under the key
 * "SHA1". A null context or package name, or no signatures, yields an empty string.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class SignatureHelper {
    public static HashMap<String, ArrayList<String>> signatureCache = new HashMap<String, ArrayList<String>>();

    public static String getSignatureSha1(Context context) {
        ArrayList<String> SHA1s = null;
        if (context != null) {
            String pkgName = context.getPackageName();
            if (pkgName != null) {
                // The cache key ignores the package name, so the first result is reused for any
                // later context, and an empty list from a failed lookup is cached without retry.
                if (signatureCache.get("SHA1") != null) {
                    SHA1s = signatureCache.get("SHA1");
                } else {
                    SHA1s = new ArrayList<>();
                    Signature[] sig = null;
                    try {
                        PackageManager pm = context.getPackageManager();
                        PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                        sig = packageInfo.signatures;
                    } catch (Exception e) {
                    }

                    // If the package lookup threw, sig is null and the length access throws inside
                    // this try, leaving the list empty.
                    try {
                        int length = sig.length;
                        for (int i = 0; i < length; ++i) {
                            SHA1s.add(computeDigest(sig[i], "SHA1"));
                        }
                    } catch (Exception e) {
                    }
                    signatureCache.put("SHA1", SHA1s);
                }
            }
        }
        if (SHA1s != null && SHA1s.size() != 0) {
            return SHA1s.get(0);
        }
        return "";
    }

    public static String computeDigest(Signature sign, String ALGORITHM) {
        byte[] sigBytes = sign.toByteArray();
        String result = "error!";
        try {
            MessageDigest algorithm = MessageDigest.getInstance(ALGORITHM);
            if (algorithm != null) {
                algorithm.update(sigBytes);
                byte[] messageDigest = algorithm.digest();
                StringBuilder arr = new StringBuilder();
                for (byte b : messageDigest) {
                    int nByte = b & 0xFF;
                    // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps a
                    // zero-padded pair; for example, byte 0x0A gives "10a", then "0A".
                    arr.append(Integer.toHexString(0x100 | nByte).substring(1, 3).toUpperCase());
                    arr.append(":");
                }
                // This step drops the trailing colon. An unavailable algorithm throws before this
                // point and leaves "error!" as the result.
                result = arr.substring(0, arr.length() - 1);
            }
        } catch (Exception e) {
        }
        return result;
    }
}
