/*
 * Runs the scanning screen, which pairs a box barcode with a location barcode and stores each pair
 * as a row of sqs_boxin_barcode. The camera is held from onResume to onPause, and each one-shot
 * preview frame goes to a reused ZXing reader. A decoded code, or one sent back by intent, passes
 * through handleBarcode, which checks it against the BoxSettings rules reloaded on each resume.
 * handleBarcode then holds it as the pending box code, or inserts the pair and clears the held
 * box. After each decoded or failed frame the main-looper handler restarts the preview, applying
 * any flash change marked in flashToggled; three list adapters show the info rows, the stored
 * records and the export directory.
 */
package allador.sqsamplesboxin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import app.barcode.ApkUpdateThread;
import app.barcode.BoxRecord;
import app.barcode.BoxSettings;
import app.barcode.ButtonClickListener;
import app.barcode.ClearConfirmListener;
import app.barcode.EmptyItemClickListener;
import app.barcode.ItemLongClickListener;
import app.barcode.RewindOnCompletionListener;
import app.barcode.SendBarcodesTask;

import common.DbHelper;

import scan.ViewfinderPoint;

import view.ViewfinderView;

import viewfinder.points.ViewfinderPointSink;

public class MainActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * The export directory under external storage, set on each onCreate and made there if missing.
     */
    public static String curDir;
    public String currDeviceId;
    /**
     * Server id from the m_ServerID setting, reloaded in onResume and shown as the first info row.
     */
    public String sid = "";
    public final BoxSettings boxInfo = new BoxSettings();
    public DbHelper dbManager = new DbHelper(this);
    /**
     * Kept parallel to the record list rows: index 0 holds the header "ID", so list row i belongs
     * to the record idList.get(i).
     */
    public final List<String> idList = new ArrayList<>();
    public int flashState = 0; // 0, off; 2, torch
    /**
     * A request for a flash change: restartPreview writes flashState into the camera parameters
     * and clears this flag, so the change takes effect at the next preview restart, not at once.
     */
    public boolean flashToggled = false;
    /**
     * Bound to the main looper so that showMessage can post from worker threads and restarts run
     * on the UI thread.
     */
    public Handler handler;
    public ProgressDialog sendDialog;
    public ProgressDialog updateDialog;
    public final String[][] mimeTable = {{".apk", "application/vnd.android.package-archive"}};

    private final List<String> dirNames = new ArrayList<>();
    private ArrayAdapter<String> infoAdapter, recordAdapter, dirAdapter;
    private ViewfinderView viewfinderView;
    private Camera camera;
    private MediaPlayer beepPlayer;
    /**
     * One reader serves every frame; onPreviewFrame resets it after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Only restart_preview messages do anything; any other message is ignored.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.restart_preview) {
                    restartPreview();
                }
            }
        };
        // The database must be open before onResume loads the rules and the server id through it.
        dbManager.open(this);
        currDeviceId = dbManager.getDeviceCode(this);
        curDir = Environment.getExternalStorageDirectory() + "/Vendor";
        File dir = new File(curDir);
        if (!dir.exists()) {
            // If the directory can't be made, File.list in listCurDir returns null and the
            // directory list stays empty.
            dir.mkdirs();
        }
        findViewById(R.id.MenuButton).setOnClickListener(new ButtonClickListener(this, 0));
        findViewById(R.id.ListCurDir).setOnClickListener(new ButtonClickListener(this, 1));
        findViewById(R.id.Flash).setOnClickListener(new ButtonClickListener(this, 2));
        infoAdapter = listAdapter(R.id.InfoList);
        ListView infoList = findViewById(R.id.InfoList);
        infoList.setOnItemLongClickListener(new ItemLongClickListener(this, 0));
        infoList.setOnItemClickListener(new EmptyItemClickListener());
        recordAdapter = listAdapter(R.id.RecordList);
        ListView recordList = findViewById(R.id.RecordList);
        recordList.setOnItemLongClickListener(new ItemLongClickListener(this, 1));
        recordList.setOnItemClickListener(new EmptyItemClickListener());
        dirAdapter = listAdapter(R.id.DirList);
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
        viewfinderView = findViewById(R.id.viewfinder_view);
        ViewfinderPointSink pointSink = new ViewfinderPointSink(viewfinderView);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // ZXing reports each candidate point while decoding; it is added to the viewfinder's dots,
        // and postInvalidate, which works from any thread, schedules a redraw with them.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, (ResultPointCallback) point -> {
            pointSink.addResultPoint(new ViewfinderPoint(point.getX(), point.getY()));
            viewfinderView.postInvalidate();
        });
        reader.setHints(hints);
        sendDialog = new ProgressDialog(this);
        sendDialog.setMessage("请稍候...");
        // Back can't dismiss it; the dismiss listener below refreshes the records when it closes.
        sendDialog.setCancelable(false);
        // after a send the records read 已发
        sendDialog.setOnDismissListener(dialog -> refreshRecords());
        updateDialog = new ProgressDialog(this);
        updateDialog.setMessage("请稍候...");
        updateDialog.setCancelable(false);
        // MediaPlayer.create returns null when the sound can't be prepared, so every later use of
        // beepPlayer checks for null.
        beepPlayer = MediaPlayer.create(this, R.raw.beep);
        if (beepPlayer != null) {
            beepPlayer.setOnCompletionListener(new RewindOnCompletionListener());
        }
    }

    /**
     * Makes an empty adapter of plain text rows, attaches it to the ListView with the given id and
     * returns it, so show can later replace its rows.
     */
    private ArrayAdapter<String> listAdapter(int id) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(id)).setAdapter(adapter);
        return adapter;
    }

    /**
     * Swaps all rows at once; with the adapter's default notify-on-change, the list redraws after
     * the clear and after the add.
     */
    private static void show(ArrayAdapter<String> adapter, List<String> rows) {
        adapter.clear();
        adapter.addAll(rows);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading the rules here makes edits made in the options screen count as soon as the
        // user returns.
        boxInfo.load(dbManager);
        sid = dbManager.getSetting("m_ServerID");
        refreshInfo();
        refreshRecords();
        // listCurDir fills dirNames first, and refreshDirList then shows them, so the order
        // matters.
        listCurDir(currDeviceId, curDir);
        refreshDirList();
        try {
            // The camera is held only while resumed; the one-shot callback delivers a single
            // frame, and restartPreview arms the next one.
            camera = Camera.open();
            camera.startPreview();
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // On failure camera ends null, so surfaceCreated and restartPreview do nothing until a
            // later resume opens it.
            if (camera != null) {
                camera.release();
                camera = null;
            }
            showTip("无法打开相机", true);
        }
    }

    // the preview is shown once its surface is there
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                showTip(e.getMessage(), true);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onPause() {
        // Drops queued restarts before the camera goes; restartPreview would also return early
        // once camera is null.
        handler.removeMessages(R.id.restart_preview);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closing the database and then the helper, and nulling the field, makes a second call do
        // nothing.
        if (dbManager != null) {
            dbManager.closeDb();
            dbManager.openHelper.close();
            dbManager = null;
        }
        if (beepPlayer != null) {
            beepPlayer.release();
            beepPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent; without BOXFLAG the code is taken
        // as a box barcode (flag 1).
        setIntent(intent);
        handleBarcode(intent.getIntExtra("BOXFLAG", 1), intent.getStringExtra("BARCODE"));
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        // The whole frame is used, with no crop and no mirroring; PlanarYUVLuminanceSource reads
        // only the first width×height bytes, the Y plane of the preview data.
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        // Dots from the previous frame are dropped before this frame's decode adds new ones.
        viewfinderView.resultPoints.clear();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            String code = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // a scan is a box barcode while none is held, else a location barcode
            handleBarcode(boxInfo.boxBarcode.length() == 0 ? 1 : 0, code);
            // After a read the next frame waits 1000 ms, so one code held in view isn't taken
            // again at once.
            handler.sendEmptyMessageDelayed(R.id.restart_preview, 1000);
        } catch (ReaderException e) {
            // Nothing was found, so the preview restarts at once.
            handler.sendEmptyMessage(R.id.restart_preview);
        } finally {
            // decodeWithState keeps state between calls, so it is reset after every frame, read or
            // not.
            reader.reset();
        }
    }

    private void restartPreview() {
        if (camera == null) {
            return;
        }
        if (flashToggled) {
            Camera.Parameters parameters = camera.getParameters();
            // Only flashState 2 turns the torch on; any other value turns the flash off.
            parameters.setFlashMode(flashState == 2 ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            flashToggled = false;
        }
        camera.startPreview();
        camera.setOneShotPreviewCallback(this);
    }

    // flag 1: box barcode, flag 0: location barcode
    public void handleBarcode(int flag, String code) {
        // A code that fails the rules changes nothing and gives no beep.
        if (!boxInfo.matches(flag, code)) {
            showTip("条形码不符合规则", false);
            return;
        }
        if (flag == 1) {
            boxInfo.boxBarcode = code;
            // A new box code clears the shown location, since it no longer belongs to the held
            // box.
            boxInfo.positionBarcode = "";
        } else if (boxInfo.boxBarcode.length() == 0) {
            // A location code with no box held is refused, so no half-filled pair is ever stored.
            showTip("请输入冻存盒条形码", false);
            return;
        } else {
            // New rows get num_state 0; num_id is assigned by the table's autoincrement.
            dbManager.database.execSQL("insert into sqs_boxin_barcode (chr_lybarcode, chr_locationbarcode, num_state) values (?, ?, 0)",
                    new Object[]{boxInfo.boxBarcode, code});
            boxInfo.positionBarcode = code;
            boxInfo.boxBarcode = "";
            refreshRecords();
        }
        // Reached only for an accepted code, so the beep confirms acceptance.
        refreshInfo();
        if (beepPlayer != null) {
            beepPlayer.start();
        }
    }

    private void refreshInfo() {
        // Six rows in fixed order: server id, directory, then a label and value for the box and
        // for the location.
        show(infoAdapter, Arrays.asList("SID: " + sid, curDir, "冻存盒条形码", boxInfo.boxBarcode, "位置条形码", boxInfo.positionBarcode));
    }

    /**
     * Rebuilds the records list from the table in num_id order, under a header row, keeping idList
     * aligned with the rows.
     */
    public void refreshRecords() {
        List<String> rows = new ArrayList<>();
        idList.clear();
        idList.add("ID");
        rows.add("ID  冻存盒条形码  位置条形码  状态");
        Cursor c = dbManager.database.rawQuery("select num_id,chr_lybarcode,chr_locationbarcode,num_state from sqs_boxin_barcode order by num_id", null);
        while (c.moveToNext()) {
            BoxRecord record = new BoxRecord(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3));
            idList.add(record.id);
            rows.add(record.id + "  " + record.boxCode + "  " + record.locationCode + "  " + record.status);
        }
        // The cursor is closed before the rows are shown; the rows list keeps no link to it.
        c.close();
        show(recordAdapter, rows);
    }

    /**
     * Sorted names of the entries in dir; File.list returns null for a missing directory, a path
     * that isn't one, or an I/O error, and then the list is left empty.
     */
    public void listCurDir(String deviceId, String dir) {
        dirNames.clear();
        String[] names = new File(dir).list();
        if (names != null) {
            Arrays.sort(names);
            dirNames.addAll(Arrays.asList(names));
        }
    }

    public void refreshDirList() {
        show(dirAdapter, dirNames);
    }

    /**
     * Writes each stored pair as box + sep + location and a newline, encoded in GB2312, into
     * dir/deviceId.txt, replacing any earlier file. With 3 rows the count message shows 3; on an
     * IOException only the error is shown. Both the file and the cursor are closed by the try.
     */
    public void transferData(String deviceId, String dir, String sep) {
        int count = 0;
        try (FileOutputStream out = new FileOutputStream(dir + "/" + deviceId + ".txt");
             Cursor c = dbManager.database.rawQuery("select chr_lybarcode,chr_locationbarcode from sqs_boxin_barcode order by num_id", null)) {
            while (c.moveToNext()) {
                out.write((c.getString(0) + sep + c.getString(1) + "\n").getBytes("GB2312"));
                count++;
            }
        } catch (IOException e) {
            showMessage(e.getMessage());
            return;
        }
        showMessage("导出记录" + count + "条");
    }

    // may be called from any thread
    public void showMessage(String message) {
        // Posting through the main-looper handler lets worker threads show a toast.
        handler.post(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    public void showTip(String tip, boolean longTip) {
        // Shows the toast directly, unlike showMessage, so callers must be on the main thread.
        Toast.makeText(this, tip, longTip ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item ids 1 to 7 are the cases handled in onOptionsItemSelected.
        menu.add(0, 1, 1, R.string.menu_send);
        menu.add(0, 2, 2, R.string.menu_export);
        menu.add(0, 3, 3, R.string.menu_clear);
        menu.add(0, 4, 4, R.string.menu_box_option);
        menu.add(0, 5, 5, R.string.menu_location_option);
        menu.add(0, 6, 6, R.string.menu_reg);
        menu.add(0, 7, 7, R.string.menu_update);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // Send and export both show the waiting dialog before starting their task, so the
                // dialog is up before the task runs.
                sendDialog.show();
                new SendBarcodesTask(this, curDir, currDeviceId, 1).start();
                return true;
            case 2:
                sendDialog.show();
                new SendBarcodesTask(this, currDeviceId, curDir, 0).start();
                return true;
            case 3:
                // Asks before clearing; ClearConfirmListener gets 0 for OK and 2 for Cancel.
                AlertDialog.Builder d = new AlertDialog.Builder(this);
                d.setIcon(R.drawable.question);
                d.setTitle(getString(R.string.app_name));
                d.setMessage(getString(R.string.DeleteSure) + "[全部]");
                d.setPositiveButton("OK", new ClearConfirmListener(this, 0));
                d.setNegativeButton("Cancel", new ClearConfirmListener(this, 2));
                d.create().show();
                return true;
            case 4:
            case 5:
                Intent option = new Intent(this, AllaDorBoxInOptionActivity.class);
                // One options screen serves both kinds of rule: BOXFLAG 1 edits the box rules and
                // 0 edits the location rules, and this flag becomes the key suffix the rules are
                // saved under.
                option.putExtra("BOXFLAG", item.getItemId() == 4 ? 1 : 0);
                startActivity(option);
                return true;
            case 6:
                startActivity(new Intent(this, AllaDorBoxIn_RegActivity.class));
                return true;
            case 7:
                updateDialog.show();
                new ApkUpdateThread(this, 0).start();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
