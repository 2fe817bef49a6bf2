/*
 * Turns a password into a self-describing string and checks a typed password against such a
 * string. generateStrongPasswordHash draws a salt, runs the private hash and hex-encodes both,
 * giving "10000:<32 hex digits>:<40 hex digits>". validatePassword splits that string, decodes it
 * with fromHex and reruns hash with the stored salt, count and length.
 */
package prinovik.github.guardiansofminerva;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Salted PBKDF2 password hashes, stored as one string "iterations:saltHex:hashHex" so a check can
 * recompute the hash from the stored string alone. HmacSHA1 is the variant every Android version
 * has.
 */
public class PasswordAuthentication {
    private static final int ITERATIONS = 10000;

    /**
     * A new random salt each time, so two hashes of one password differ.
     */
    public static String generateStrongPasswordHash(String password) throws GeneralSecurityException {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // 160 bits is 20 bytes, the HmacSHA1 output size, so the hash part is 40 hex digits.
        return ITERATIONS + ":" + toHex(salt) + ":" + toHex(hash(password, salt, ITERATIONS, 160));
    }

    /**
     * True when typed hashes to the stored hash with the stored salt and iterations.
     */
    public static boolean validatePassword(String typed, String stored) throws GeneralSecurityException {
        String[] parts = stored.split(":");
        // The stored hash length sets the output length below, so strings made with another length
        // or iteration count still validate. A string without two colons throws
        // ArrayIndexOutOfBoundsException.
        byte[] hash = fromHex(parts[2]);
        return MessageDigest.isEqual(hash, hash(typed, fromHex(parts[1]), Integer.parseInt(parts[0]), hash.length * 8));
    }

    private static byte[] hash(String password, byte[] salt, int iterations, int bits) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, bits);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
    }

    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        // %02x on a byte prints its unsigned value, so (byte) -1 becomes "ff" and every byte gives
        // exactly two digits.
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        // The reverse of toHex: "ff" parses to 255 and the cast gives (byte) -1; an odd last
        // character is ignored.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
