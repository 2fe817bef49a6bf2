/*
 * Checks that a string stored by generateStrongPasswordHash validates only the password it was
 * made from.
 */
package prinovik.github.guardiansofminerva;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PasswordAuthenticationTest {
    @Test
    public void hashValidatesOnlyTheRightPasswordAndIsSalted() throws Exception {
        String stored = PasswordAuthentication.generateStrongPasswordHash("secret1");
        assertTrue(PasswordAuthentication.validatePassword("secret1", stored));
        assertFalse(PasswordAuthentication.validatePassword("secret2", stored));
        // Hashing the same password again must give a different stored string, so two stored
        // strings cannot be compared to check a password.
        assertNotEquals(stored, PasswordAuthentication.generateStrongPasswordHash("secret1"));
    }
}
