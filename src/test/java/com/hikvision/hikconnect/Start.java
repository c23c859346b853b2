package com.hikvision.hikconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cloud.CloudServer;
import devices.DeviceRegistry;
import unnamed.CameraManager;
import unnamed.LoginController;
import cloud.CloudTest;

/**
 * Starts the app under Robolectric with the cloud stand-in up: the launcher screen, or the screen
 * named by -Dscreen with string extras from -Dextras=key=value,key=value, signed in first with
 * -Daccount=name:password (an account the stand-in then holds; its devices are then fetched as the home
 * list does), which holds the devices of
 * -Ddevices=serial:name:channels[:address:port:user:password],... (each one also a stand-in device
 * answering at that address, by default serial.lan:8000 admin/admin). Follows the screens that
 * each one opens, prints the one it ends on and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends CloudTest {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        System.out.println("Cloud stand-in: " + CloudServer.get().url());
        String account = System.getProperty("account", "");
        if (account.contains(":")) {
            String[] nameAndPassword = account.split(":", 2);
            CloudServer.get().addAccount(nameAndPassword[0], nameAndPassword[1]);
            for (String device : System.getProperty("devices", "").split(",")) {
                String[] d = (device + ":::::::").split(":", -1);
                if (!d[0].isEmpty()) {
                    CloudServer.get().addDevice(nameAndPassword[0], d[0], d[1], Integer.parseInt(d[2]));
                    DeviceRegistry.add(d[0], d[3].isEmpty() ? d[0].toLowerCase() + ".lan" : d[3], d[4].isEmpty() ? 8000 : Integer.parseInt(d[4]),
                            d[5].isEmpty() ? "admin" : d[5], d[6].isEmpty() ? "admin" : d[6], Integer.parseInt(d[2]));
                }
            }
            LoginController.getInstance().loginWithImageCode(nameAndPassword[0], nameAndPassword[1], null);
            CameraManager.getInstance().getCameraListFromServer();
        }
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                System.getProperty("screen", "com.hikvision.hikconnect.login.LoadingActivity"));
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Activity activity = null;
        for (int i = 0; i < 5 && intent != null; i++) {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            for (int wait = 0; wait < 40; wait++) {
                // lets the screen's background loads (cloud, devices) come back
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            }
            System.out.println("Screen: " + screen.getName() + (activity.isFinishing() ? " (finished)" : ""));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Ends on: " + activity.getClass().getName() + ", screenshot target/screen.png");
    }
}
