/*
 * Checks that the security password is kept under the "security_pwd" preference without its plain
 * text appearing there, while getPassword still returns the original string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cloud.CloudTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalInfoManagerTest extends CloudTest {
    @Test
    public void storedPasswordRoundTripsEncrypted() {
        LocalInfoManager settings = LocalInfoManager.getInstance();
        settings.setSecurityPassword("s3cret!");
        assertFalse(settings.preferences.getString("security_pwd", "").contains("s3cret!"));
        assertEquals("s3cret!", settings.getPassword());
    }
}
