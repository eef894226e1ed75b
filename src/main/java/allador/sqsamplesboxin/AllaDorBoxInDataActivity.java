/*
 * Shows a caption and one text field where the user enters a barcode, either a box barcode or a
 * position barcode. The BOXFLAG extra picks which one (1 or absent means box). onCreate opens the
 * database and reads three start values and three lengths for both the box rule and the position
 * rule into the shared BoxSettings. The activity itself is handed to a DataClickListener on OK and
 * on Cancel, so its public fields are the state those listeners see. onDestroy closes the database
 * and drops the reference.
 */
package allador.sqsamplesboxin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.RuleSettings;

import app.barcode.BoxSettings;
import barcode.DataClickListener;
import app.barcode.StringUtils;

import common.DbHelper;

public class AllaDorBoxInDataActivity extends Activity {
    /**
     * Looked up in onCreate; like every field here they are public, and the whole activity is
     * passed to each DataClickListener.
     */
    public TextView captionView;
    public TextView inputView;
    /**
     * 1 selects the box-barcode caption and any other value the position caption; read from the
     * BOXFLAG extra with 1 as default.
     */
    public int boxFlag = 1;
    /**
     * Built with this activity at construction time but only used after db.open in onCreate;
     * onDestroy sets it to null.
     */
    public DbHelper db = new DbHelper(this);
    /**
     * Final object whose fields are filled in onCreate: box rule from flag 1 lookups, position
     * rule from flag 0 lookups.
     */
    public final BoxSettings settings = new BoxSettings();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text);
        inputView = findViewById(R.id.textIn);
        captionView = findViewById(R.id.InputCaption);
        boxFlag = getIntent().getIntExtra("BOXFLAG", 1);
        if (boxFlag == 1) {
            captionView.setText("请输入冻存盒条形码");
        } else {
            captionView.setText("请输入位置条形码");
        }
        // initiate boxin setting
        db.open(this);
        String serverId = db.getSetting("m_ServerID");
        if (StringUtils.isNotEmpty(serverId)) {
            Integer.valueOf(serverId);
        }
        // flag 1: box barcode, flag 0: position barcode
        settings.boxStart1 = RuleSettings.get(1, new StringBuilder("Start1"), db);
        settings.boxStart2 = RuleSettings.get(1, new StringBuilder("Start2"), db);
        settings.boxStart3 = RuleSettings.get(1, new StringBuilder("Start3"), db);
        settings.positionStart1 = RuleSettings.get(0, new StringBuilder("Start1"), db);
        settings.positionStart2 = RuleSettings.get(0, new StringBuilder("Start2"), db);
        settings.positionStart3 = RuleSettings.get(0, new StringBuilder("Start3"), db);
        String boxLen1Text = RuleSettings.get(1, new StringBuilder("Len1"), db);
        String boxLen2Text = RuleSettings.get(1, new StringBuilder("Len2"), db);
        String boxLen3Text = RuleSettings.get(1, new StringBuilder("Len3"), db);
        // A length that StringUtils reports empty becomes 0, e.g. "" gives 0 and "12" gives 12;
        // non-numeric text makes Integer.valueOf throw NumberFormatException, which aborts
        // onCreate.
        if (!StringUtils.isNotEmpty(boxLen1Text)) {
            settings.boxLen1 = 0;
        } else {
            settings.boxLen1 = Integer.valueOf(boxLen1Text);
        }
        if (!StringUtils.isNotEmpty(boxLen2Text)) {
            settings.boxLen2 = 0;
        } else {
            settings.boxLen2 = Integer.valueOf(boxLen2Text);
        }
        if (!StringUtils.isNotEmpty(boxLen3Text)) {
            settings.boxLen3 = 0;
        } else {
            settings.boxLen3 = Integer.valueOf(boxLen3Text);
        }
        String positionLen1Text = RuleSettings.get(0, new StringBuilder("Len1"), db);
        String positionLen2Text = RuleSettings.get(0, new StringBuilder("Len2"), db);
        String positionLen3Text = RuleSettings.get(0, new StringBuilder("Len3"), db);
        if (!StringUtils.isNotEmpty(positionLen1Text)) {
            settings.positionLen1 = 0;
        } else {
            settings.positionLen1 = Integer.valueOf(positionLen1Text);
        }
        if (!StringUtils.isNotEmpty(positionLen2Text)) {
            settings.positionLen2 = 0;
        } else {
            settings.positionLen2 = Integer.valueOf(positionLen2Text);
        }
        if (!StringUtils.isNotEmpty(positionLen3Text)) {
            settings.positionLen3 = 0;
        } else {
            settings.positionLen3 = Integer.valueOf(positionLen3Text);
        }

        Button buttonOK = findViewById(R.id.ButtonOK);
        Button buttonCancel = findViewById(R.id.ButtonCancel);
        // Set click listener
        buttonOK.setOnClickListener(new DataClickListener(this, 0));
        buttonCancel.setOnClickListener(new DataClickListener(this, 1));
    }

    @Override
    public void onDestroy() {
        // Closes the database and its open helper once; nulling db makes any repeated call skip
        // this block.
        if (db != null) {
            db.closeDb();
            db.openHelper.close();
            db = null;
        }
        super.onDestroy();
    }
}
