/*
 * Hashes a whole file with MD5 and compares the hex text to an expected value, returning false for
 * null arguments, a path that is not a file, or any error.
 */
package app.util2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Checker {
    /** True when the file's MD5 (hex, any case) equals md5. */
    public static boolean checkMd5(String md5, File file) {
        if (md5 == null || file == null || !file.isFile()) return false;
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) digest.update(buf, 0, n);
            // toString(16) drops leading zeros, so the value is left-padded to 32 digits; a digest
            // starting with byte 0x0a would otherwise lose its first 0.
            String hex = String.format("%32s", new BigInteger(1, digest.digest()).toString(16)).replace(' ', '0');
            return hex.equalsIgnoreCase(md5);
        } catch (Exception e) {
            return false;
        }
    }
}
