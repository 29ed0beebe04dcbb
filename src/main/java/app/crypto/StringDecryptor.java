/*
 * Turns an encoded string into plain text in two stages: a StreamDecoder reads four-character
 * atoms into raw bytes, then those bytes are decrypted with Triple DES in CBC mode under a key
 * derived from a fixed passphrase. Any failure in either stage is printed and yields an empty
 * string, so callers never see an exception.
 */
package app.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PushbackInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StringDecryptor {
    public static String decrypt(String raw) {
        try {
            StreamDecoder jEnc = new StreamDecoder();
            // Each char is narrowed to its low eight bits, so the input is expected to hold only
            // single-byte characters.
            byte[] dataBytes = new byte[raw.length()];
            raw.getBytes(0, raw.length(), dataBytes, 0);

            ByteArrayInputStream bais = new ByteArrayInputStream(dataBytes);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PushbackInputStream pbais = new PushbackInputStream(bais);
            // Decode 4-character atoms until the input is exhausted
            while (true) {
                try {
                    // The loop has no other exit: it stops only when decodeAtom throws
                    // IOException, so a genuine read error also ends decoding without notice.
                    jEnc.decodeAtom(pbais, baos, 4);
                } catch (IOException e) {
                    break;
                }
            }

            byte[] data = baos.toByteArray();

            // Derive a 24-byte DESede key: the 16-byte MD5 digest of the passphrase,
            // followed by the first 8 bytes of that digest again.
            byte[] key = null;

            byte[] preKey = "jksadhfkajsfhjakhruiewhfr".getBytes(StandardCharsets.UTF_8);

            MessageDigest md5 = MessageDigest.getInstance("md5");
            byte[] theMD5digest = md5.digest(preKey);
            preKey = theMD5digest;
            byte[] ko = Arrays.copyOf(preKey, 24);

            for (int ik = 0, k = 16; ik < 8; k++, ik++) {
                ko[k] = ko[ik];
            }

            key = ko;

            SecretKey desKey = new SecretKeySpec(key, "DESede");
            //Create the initialization vector
            IvParameterSpec params = new IvParameterSpec(new byte[8]);

            Cipher decipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");

            //Initialise it to decrypt with our key
            decipher.init(Cipher.DECRYPT_MODE, desKey, params);

            // doFinal strips the PKCS5 padding; a wrong key or damaged input usually fails the
            // padding check and lands in the catch.
            byte[] encryptedPwdBytes = decipher.doFinal(data);

            return new String(encryptedPwdBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }
}
