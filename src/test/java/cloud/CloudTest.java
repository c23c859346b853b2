package cloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;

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

    /** The screen that the activity started last (it must be this one), opened. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
