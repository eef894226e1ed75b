/*
 * Exercises the camera path of the main screen. A synthetic NV21 frame with a barcode drawn into
 * it is pushed through the shadow camera's preview callback. The main looper is then idled so the
 * decoded text goes through the same handling as typed barcodes. The camera field is read by
 * reflection because the activity keeps it private. Further tests cover the viewfinder overlay,
 * the torch toggle and a device whose camera cannot be opened.
 */
package allador.sqsamplesboxin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import scan.ViewfinderPoint;
import view.ViewfinderView;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // an NV21 preview frame of 640x480 with the barcode drawn dark on light in its middle
    private static byte[] frame(BarcodeFormat format, String text) throws Exception {
        // NV21 is a full-size luma plane followed by a half-size interleaved chroma plane, so
        // 640*480*3/2 = 460800 bytes; only the luma part is drawn into.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Filling every byte with 200 gives a light background, and modules set to 20 are dark.
        Arrays.fill(frame, (byte) 200);
        if (format != null) {
            BitMatrix code = new MultiFormatWriter().encode(text, format, 300, 200);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // The 300x200 code lands at x 170..469 and y 140..339, roughly centred in
                        // the 640x480 frame.
                        frame[(140 + y) * 640 + 170 + x] = 20;
                    }
                }
            }
        }
        return frame;
    }

    private Camera camera() throws Exception {
        Field field = MainActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(activity);
    }

    private void scan(BarcodeFormat format, String text) throws Exception {
        shadowOf(camera()).invokePreviewCallback(frame(format, text));
        // Idling for a second also lets delayed main-thread work, not just immediate posts, run
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void scannedBarcodesMakeARecord() throws Exception {
        // A frame with no barcode leaves the box slot empty.
        scan(null, null);
        assertEquals("", MainActivityTest.rows(activity, R.id.InfoList).get(3));
        scan(BarcodeFormat.CODE_128, "FB0001");
        assertEquals("FB0001", MainActivityTest.rows(activity, R.id.InfoList).get(3));
        // A QR code after a CODE_128 one shows that both formats are read; box then location makes
        // record 1.
        scan(BarcodeFormat.QR_CODE, "L-01");
        assertEquals("L-01", MainActivityTest.rows(activity, R.id.InfoList).get(5));
        assertEquals("1  FB0001  L-01  未发", MainActivityTest.rows(activity, R.id.RecordList).get(1));
    }

    @Test
    public void foundPointsAreDrawn() throws Exception {
        scan(BarcodeFormat.QR_CODE, "L-01");
        ViewfinderView viewfinder = activity.findViewById(R.id.viewfinder_view);
        assertFalse(viewfinder.resultPoints.isEmpty());
        ViewfinderPoint point = viewfinder.resultPoints.get(0);
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        viewfinder.draw(new Canvas(bitmap));
        // The first result point is painted yellow at its own coordinates, while the corner pixel
        // stays 0 (transparent) on the fresh bitmap.
        assertEquals(Color.YELLOW, bitmap.getPixel((int) point.x, (int) point.y));
        assertEquals(0, bitmap.getPixel(0, 0));
    }

    @Test
    public void flashButtonTurnsTheTorchOnAndOff() throws Exception {
        activity.findViewById(R.id.Flash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // flashState is 2 after the first click turns the torch on; a second click turns it off
        // and clears flashToggled.
        assertEquals(2, activity.flashState);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        activity.findViewById(R.id.Flash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        assertFalse(activity.flashToggled);
    }

    /**
     * Applied only through the Config on the last test, so Camera.open throws there and the
     * activity has to carry on without a camera.
     */
    @Implements(Camera.class)
    public static class ShadowNoCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = ShadowNoCamera.class)
    public void noCameraLeavesTheScreenWorking() {
        // The failure is reported by a toast during setup, and the flash button and barcode
        // handling still work afterwards.
        assertEquals("无法打开相机", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.Flash).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.handleBarcode(1, "FB0001");
        assertEquals("FB0001", MainActivityTest.rows(activity, R.id.InfoList).get(3));
        assertTrue(activity.idList.contains("ID"));
    }
}
