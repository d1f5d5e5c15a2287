/*
 * Checks the shared-preferences helper. Plain and boolean values round-trip, the encrypted value
 * is stored as hex ciphertext and not as the text, and delete empties the "user" file. raw() reads
 * the stored string straight from that file, without the helper's defaults or decryption.
 */
package com.veldevo.shumahaoli;

import static com.veldevo.shumahaoli.utils.SharedPreferencesUtil.read;
import static com.veldevo.shumahaoli.utils.SharedPreferencesUtil.readBoolean;
import static com.veldevo.shumahaoli.utils.SharedPreferencesUtil.readWithDecryption;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.veldevo.shumahaoli.utils.SharedPreferencesUtil;

import org.junit.Test;

import java.math.BigInteger;

/** SharedPreferencesUtil's plain, boolean and encrypted values. */
public class StoredValuesTest extends JobTestBase {

    private static String raw(String key) {
        return app().getSharedPreferences("user", 0).getString(key, "");
    }

    @Test
    public void valuesReadBackEncryptedOneIsHiddenAndDeleteClears() {
        SharedPreferencesUtil.save(app(), "username", "lisi");
        SharedPreferencesUtil.saveBoolean(app(), "autologin", true);
        SharedPreferencesUtil.saveWithEncryption(app(), "pw", "654321");
        assertEquals("lisi", read(app(), "username", "x"));
        assertTrue(readBoolean(app(), "autologin", false));
        String stored = raw("pw");
        // The password text must not appear in what is stored.
        assertFalse(stored.contains("654321"));
        assertTrue(new BigInteger(stored, 16).bitLength() > 1000); // one 1024-bit RSA block
        SharedPreferencesUtil.saveWithEncryption(app(), "pw", "654321");
        assertNotEquals(stored, raw("pw")); // random padding
        assertEquals("x", readWithDecryption(app(), "pw", "x")); // the private key is a placeholder
        // delete clears plain, boolean and encrypted keys alike.
        SharedPreferencesUtil.delete(app());
        assertEquals("x", read(app(), "username", "x"));
        assertFalse(readBoolean(app(), "autologin", false));
        // raw's own default is "", so this shows the key is gone.
        assertEquals("", raw("pw"));
    }

    @Test
    public void emptyOrMissingValuesReadAsTheDefault() {
        SharedPreferencesUtil.save(app(), "token", "");
        // An empty stored string reads as the default, the same as a missing key.
        assertEquals("d", read(app(), "token", "d"));
        assertEquals("d", read(app(), "nokey", "d"));
        // A missing boolean returns the given default, here true.
        assertTrue(readBoolean(app(), "nokey", true));
    }
}
