/*
 * Decrypts a byte array with AES in ECB mode without padding, keyed by a 16-character string; the
 * cipher's checked exceptions are printed and turned into a null result.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptor {

    public static byte[] decrypt(byte[] encrypted, String key) {
        try {
            // The length is counted in characters before UTF-8 encoding; any other length returns
            // null without creating a cipher.
            if (key.length() != 16) {
                return null;
            }

            SecretKeySpec aesKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            // With NoPadding the input must be a whole number of 16-byte blocks; any other length
            // makes doFinal throw IllegalBlockSizeException, which the catch turns into null.
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);

            return cipher.doFinal(encrypted);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

}
