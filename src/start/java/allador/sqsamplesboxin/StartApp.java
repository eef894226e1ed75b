/*
 * Runs as a JUnit test under Robolectric. It stores a device id first, brings MainActivity up as
 * Android would, prints the labels and rows the screen shows, and renders the root view into a PNG
 * file. The file path comes from the "screenshot" system property, or target/main-screen.png
 * without it.
 */
package allador.sqsamplesboxin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * The host's part of a start: Robolectric creates, starts and resumes MainActivity as Android
 * would, on a phone-sized screen with a device id, then this prints what the screen shows and
 * writes a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Must come before the activity is built, since onCreate reads ANDROID_ID through
        // getDeviceCode.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e27b4d608");
        // setup runs create, start, post-create and resume and makes the window visible, so the
        // views are laid out and have sizes for the bitmap.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("== " + activity.getTitle());
        print(root);
        // createBitmap throws if either size is 0, so this needs the laid-out root from setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("screenshot", "target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png);
    }

    /**
     * Walks the tree depth first: buttons print their text in brackets, lists print their id name
     * and every adapter row, other groups recurse, and any other view prints nothing. ListView is
     * a ViewGroup, so it is tested first to print its rows rather than its children.
     */
    private static void print(View view) {
        if (view instanceof Button) {
            System.out.println("[" + ((Button) view).getText() + "]");
        } else if (view instanceof ListView) {
            ListView list = (ListView) view;
            // getResourceEntryName throws Resources.NotFoundException if the list has no id.
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ":");
            // Rows come from the adapter, not the children, since a ListView only has child views
            // for rows on screen.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println("  " + i + ": " + list.getAdapter().getItem(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
