/*
 * Drives the main barcode-registration screen under Robolectric. Each test sets up a fresh
 * activity, then feeds it barcodes in one of two ways: directly through handleBarcode, or by
 * running the Data screen and delivering the intent it returns through newIntent. The results are
 * checked through the adapters of the info, record and directory lists. The rows helper is also
 * used by the scan and send tests. Box barcodes use flag 1 and location barcodes flag 0; a
 * location is refused until a box is set, and a box followed by a location adds a numbered record.
 */
package allador.sqsamplesboxin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup() runs create, start and resume, so the lists are already filled before any test
        // reads them.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Casts every adapter item to String, so it relies on the list holding strings; row 0 of the
     * record list is its header.
     */
    static List<String> rows(MainActivity activity, int id) {
        ListView list = activity.findViewById(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    private void longClick(int id, int position) {
        ListView list = activity.findViewById(id);
        // Calls the listener directly with a null view and the position reused as the id, because
        // no real touch is performed here.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    // a barcode typed on the Data screen, handed back to the main screen
    private void type(int boxFlag, String barcode) {
        AllaDorBoxInDataActivity data = Robolectric.buildActivity(AllaDorBoxInDataActivity.class,
                new Intent().putExtra("BOXFLAG", boxFlag)).setup().get();
        // The spaces around the barcode check that the Data screen trims its input before handing
        // it on.
        data.inputView.setText(" " + barcode + " ");
        data.findViewById(R.id.ButtonOK).performClick();
        assertTrue(data.isFinishing());
        Intent back = shadowOf(data).getNextStartedActivity();
        // Both flags are checked so that the returned intent reaches the running main activity
        // through newIntent instead of starting another copy.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        controller.newIntent(back);
    }

    @Test
    public void startShowsTheScreen() {
        // InfoList rows alternate caption and value: index 3 holds the box barcode and index 5 the
        // location barcode, and both start empty.
        assertEquals(Arrays.asList("SID: ", MainActivity.curDir, "冻存盒条形码", "", "位置条形码", ""), rows(activity, R.id.InfoList));
        assertEquals(Arrays.asList("ID  冻存盒条形码  位置条形码  状态"), rows(activity, R.id.RecordList));
        assertTrue(new File(MainActivity.curDir).isDirectory());
    }

    @Test
    public void menuOpensTheRuleAndRegistrationScreens() {
        // Menu items 4 and 5 open the rule screen for boxes (flag 1) and for locations (flag 0);
        // item 6 opens registration.
        shadowOf(activity).clickMenuItem(4);
        Intent box = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllaDorBoxInOptionActivity.class.getName(), box.getComponent().getClassName());
        assertEquals(1, box.getIntExtra("BOXFLAG", -1));
        shadowOf(activity).clickMenuItem(5);
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("BOXFLAG", -1));
        shadowOf(activity).clickMenuItem(6);
        assertEquals(AllaDorBoxIn_RegActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longClickOpensTheDataScreen() {
        // Long-clicking the location row before any box exists only shows a toast; once a box is
        // set, the same click opens the Data screen with flag 0.
        longClick(R.id.InfoList, 5);
        assertEquals("请输入冻存盒条形码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        longClick(R.id.InfoList, 3);
        Intent box = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllaDorBoxInDataActivity.class.getName(), box.getComponent().getClassName());
        assertEquals(1, box.getIntExtra("BOXFLAG", -1));
        activity.handleBarcode(1, "FB0001");
        longClick(R.id.InfoList, 5);
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("BOXFLAG", -1));
    }

    @Test
    public void typedBarcodesMakeARecord() {
        // A location typed before any box is refused with the same toast as a long click.
        type(0, "L-01");
        assertEquals("请输入冻存盒条形码", ShadowToast.getTextOfLatestToast());
        type(1, "FB0001");
        assertEquals("FB0001", rows(activity, R.id.InfoList).get(3));
        type(0, "L-01");
        // After the record is made, the box value is cleared while the location value stays.
        assertEquals(Arrays.asList("", "位置条形码", "L-01"), rows(activity, R.id.InfoList).subList(3, 6));
        assertEquals("1  FB0001  L-01  未发", rows(activity, R.id.RecordList).get(1));
        // idList mirrors the record list, header entry included.
        assertEquals(Arrays.asList("ID", "1"), activity.idList);
    }

    @Test
    public void longClickRecordAsksBeforeDeleting() {
        activity.handleBarcode(1, "FB0001");
        activity.handleBarcode(0, "L-01");
        // Position 0 is the header row, so no delete dialog appears.
        longClick(R.id.RecordList, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        longClick(R.id.RecordList, 1);
        AlertDialog cancel = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除[1]", shadowOf(cancel).getMessage().toString());
        cancel.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper makes sure the dialog's click handler has run before the rows are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows(activity, R.id.RecordList).size());
        longClick(R.id.RecordList, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(activity, R.id.RecordList).size());
    }

    @Test
    public void clearEmptiesTheRecords() {
        activity.handleBarcode(1, "FB0001");
        activity.handleBarcode(0, "L-01");
        // Menu item 3 asks before clearing; confirming leaves only the header entry.
        shadowOf(activity).clickMenuItem(3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ID"), activity.idList);
    }

    @Test
    public void listCurDirShowsTheFolder() throws Exception {
        // curDir is shared with the activity, so a file created here appears once the folder is
        // listed.
        assertTrue(new File(MainActivity.curDir, "a.txt").createNewFile());
        activity.findViewById(R.id.ListCurDir).performClick();
        assertEquals(Arrays.asList("a.txt"), rows(activity, R.id.DirList));
    }
}
