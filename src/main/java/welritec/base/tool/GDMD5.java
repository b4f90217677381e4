/*
 * Hashes a string with MD5 into hex text, in one static call with no state.
 */
package welritec.base.tool;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GDMD5 {
    // MD5 of the UTF-8 bytes of str, as 32 lowercase hex digits.
    public static String toMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            // Signum 1 keeps the number positive and %032x pads leading zeros, so a digest that
            // starts with a zero byte still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
