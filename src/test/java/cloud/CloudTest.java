package cloud;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;

/**
 * Base of the Robolectric tests: before the app first reads its settings, its server address file
 * (app_server on external storage) points it at the cloud stand-in on this machine.
 */
public abstract class CloudTest {
    @BeforeClass
    public static void pointServerAtStandIn() throws IOException {
        FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "app_server"));
        out.write(CloudServer.get().url().getBytes("UTF-8"));
        out.close();
    }
}
