/*
 * Checks the Data, rule and registration screens, plus the rule matching in BoxSettings. Settings
 * are written straight into the DbHelper store that the screens read. Each screen is started with
 * its BOXFLAG extra through start, and its fields are read back through text. The rule screen for
 * flag 0 shows Start10 in its first slot, and saving there leaves the flag-1 key Start21
 * untouched.
 */
package allador.sqsamplesboxin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;
import app.barcode.BoxSettings;
import common.DbHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private DbHelper db;

    @Before
    public void openDb() {
        // The helper is opened before each test so that setSetting writes land in the store the
        // activities open.
        db = new DbHelper(RuntimeEnvironment.getApplication());
        db.open(RuntimeEnvironment.getApplication());
    }

    private static <T extends android.app.Activity> T start(Class<T> type, int boxFlag) {
        return Robolectric.buildActivity(type, new Intent().putExtra("BOXFLAG", boxFlag)).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dataScreenRefusesCodesOutsideTheRules() {
        // With the location rule starting "L", the code "X-1" fails, so OK only toasts and the
        // screen stays open.
        db.setSetting("Start10", "L");
        AllaDorBoxInDataActivity location = start(AllaDorBoxInDataActivity.class, 0);
        assertEquals("请输入位置条形码", text(location, R.id.InputCaption));
        location.inputView.setText("X-1");
        location.findViewById(R.id.ButtonOK).performClick();
        assertEquals("条形码不符合规则", ShadowToast.getTextOfLatestToast());
        assertFalse(location.isFinishing());
        location.findViewById(R.id.ButtonCancel).performClick();
        assertTrue(location.isFinishing());
        // Cancel finishes without starting any intent, so the main screen receives nothing.
        assertNull(shadowOf(location).getNextStartedActivity());
    }

    @Test
    public void optionScreenStoresTheRulesOfItsKind() {
        db.setSetting("Start10", "L");
        AllaDorBoxInOptionActivity option = start(AllaDorBoxInOptionActivity.class, 0);
        assertEquals("L", text(option, R.id.Start1));
        // An unset length is shown as "0".
        assertEquals("0", text(option, R.id.Slen1));
        option.start2View.setText("SH");
        option.slen2View.setText("6");
        option.findViewById(R.id.ButtonOK).performClick();
        assertTrue(option.isFinishing());
        // Saving with flag 0 leaves the flag-1 key Start21 empty, which keeps box and location
        // rules apart.
        assertEquals("", db.getSetting("Start21"));

        AllaDorBoxInOptionActivity again = start(AllaDorBoxInOptionActivity.class, 0);
        assertEquals("SH", text(again, R.id.Start2));
        assertEquals("6", text(again, R.id.Slen2));
        again.start3View.setText("Z");
        again.findViewById(R.id.ButtonCancel).performClick();
        assertTrue(again.isFinishing());
        // Cancel discards the edit to the third slot, so Start30 stays unset.
        assertEquals("", db.getSetting("Start30"));
    }

    @Test
    public void regScreenShowsTheCodes() {
        db.setSetting("m_InstNo", "H021");
        // ANDROID_ID is fixed so that the registration code field shows a known value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        AllaDorBoxIn_RegActivity reg = start(AllaDorBoxIn_RegActivity.class, 1);
        assertEquals("H021", text(reg, R.id.InstNo));
        assertEquals("a1b2", text(reg, R.id.EditRegCode));
        // The registration code is shown in a field that is disabled.
        assertFalse(reg.findViewById(R.id.EditRegCode).isEnabled());
        // "unknownBoxIn": two digits a character, the last two of three, grouped by three characters
        assertEquals("171007-101119-106611-207310", text(reg, R.id.EditSerialno));
        reg.findViewById(R.id.ButtonCancel).performClick();
        assertTrue(reg.isFinishing());
    }

    @Test
    public void rulesMatchByStartAndLength() {
        BoxSettings rules = new BoxSettings();
        // With no rules set, any non-empty text matches, while empty and null never do.
        assertTrue(rules.matches(1, "anything"));
        assertFalse(rules.matches(1, ""));
        assertFalse(rules.matches(1, null));
        rules.boxStart1 = "FB";
        rules.boxLen1 = 6;
        rules.boxLen3 = 4;
        // Start FB with length 6 accepts FB1234 and rejects FB123. The third rule, length 4 with
        // no start, accepts 1234, so a code passes when any box rule matches; XB1234 fails both.
        assertTrue(rules.matches(1, "FB1234"));
        assertFalse(rules.matches(1, "FB123"));
        assertTrue(rules.matches(1, "1234"));
        assertFalse(rules.matches(1, "XB1234"));
        // location rules are apart from box rules
        assertTrue(rules.matches(0, "XB1234"));
        rules.positionStart2 = "L";
        assertTrue(rules.matches(0, "L9"));
        // Once a location start is set, codes without that start fail.
        assertFalse(rules.matches(0, "FB1234"));
    }
}
