/*
 * Covers the main screen's background jobs: sending records, exporting them to a file and
 * downloading an update. Each job is awaited through the progress dialog the activity exposes. A
 * static URL handler factory sends every https request to a local HttpServer on the port chosen by
 * serve. ANDROID_ID is fixed so that the export file name is known.
 */
package allador.sqsamplesboxin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendTest {
    private MainActivity activity;
    private HttpServer server;
    private static int port;

    static {
        // the update's https download goes to this test's server
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws java.io.IOException {
                return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
            }
        } : null);
    }

    @Before
    public void start() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        // Only tests that called serve have a server to stop; the others leave it null.
        if (server != null) server.stop(0);
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about ten seconds, idling the looper each time so
     * that the completion the job posts to the main thread can dismiss the dialog.
     */
    private static void await(ProgressDialog dialog) throws InterruptedException {
        for (int i = 0; i < 1000 && dialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(dialog.isShowing());
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void sendMarksTheRecordsSent() throws Exception {
        TimeZone zone = TimeZone.getDefault(); // the time written is an afternoon one
        // Shifts the default zone by 14 minus the current UTC hour so that local time is about
        // 14:00; at 09 UTC, for example, the zone becomes +05.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(14 - LocalTime.now(ZoneOffset.UTC).getHour())));
        activity.handleBarcode(1, "FB0001");
        activity.handleBarcode(0, "L-01");
        activity.handleBarcode(1, "FB0002");
        activity.handleBarcode(0, "L-02");
        shadowOf(activity).clickMenuItem(1);
        await(activity.sendDialog);
        assertEquals("发送记录2条", ShadowToast.getTextOfLatestToast());
        assertEquals("2  FB0002  L-02  已发", MainActivityTest.rows(activity, R.id.RecordList).get(2));
        String text = read(MainActivity.curDir + "/boxinsendtoserver.txt");
        // Characters 5 to 23 hold a yyyy-MM-dd HH:mm:ss stamp. It is parsed in the shifted zone
        // before the default is restored, and then compared with now to within a minute.
        long at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text.substring(5, 24)).getTime();
        TimeZone.setDefault(zone);
        assertTrue(Math.abs(at - System.currentTimeMillis()) < 60000);
        // The empty SID line is followed by each box and location pair, in record order.
        assertTrue(text.endsWith("SID:\nBoxCode:FB0001\nLocationCode:L-01\nBoxCode:FB0002\nLocationCode:L-02\n"));
    }

    @Test
    public void sendShowsTheLibrarysError() throws Exception {
        shadowOf(activity).clickMenuItem(1);
        await(activity.sendDialog);
        // With no records, the error text is shown in the toast exactly as it comes back.
        assertEquals("ERROR no records", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportWritesTheRecordsFile() throws Exception {
        activity.handleBarcode(1, "FB0001");
        activity.handleBarcode(0, "L-01");
        shadowOf(activity).clickMenuItem(2);
        await(activity.sendDialog);
        assertEquals("导出记录1条", ShadowToast.getTextOfLatestToast());
        // Export writes one space-separated box and location pair per line to a file named after
        // ANDROID_ID.
        assertEquals("FB0001 L-01\n", read(MainActivity.curDir + "/dev42.txt"));
    }

    private void serve(int status) throws Exception {
        // Port 0 lets the system pick a free port, which is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/download/VendorBoxIn.apk", exchange -> {
            byte[] body = "apk bytes".getBytes(StandardCharsets.UTF_8);
            // The status comes from the test, but the same body is sent either way.
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        port = server.getAddress().getPort();
    }

    @Test
    public void updateDownloadsAndOpensTheApk() throws Exception {
        serve(200);
        shadowOf(activity).clickMenuItem(7);
        await(activity.updateDialog);
        assertEquals("apk bytes", read(MainActivity.curDir + "/VendorBoxIn.apk"));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/vnd.android.package-archive", open.getType());
        // The downloaded apk is opened with ACTION_VIEW and the package-archive MIME type.
        assertTrue(open.getData().getPath().endsWith("/Vendor/VendorBoxIn.apk"));
    }

    @Test
    public void failedUpdateShowsTheError() throws Exception {
        serve(404);
        shadowOf(activity).clickMenuItem(7);
        await(activity.updateDialog);
        // On a 404, the toast shows the URL of the failed request in its rewritten local http
        // form.
        assertEquals("http://127.0.0.1:" + port + "/download/VendorBoxIn.apk", ShadowToast.getTextOfLatestToast());
    }
}
