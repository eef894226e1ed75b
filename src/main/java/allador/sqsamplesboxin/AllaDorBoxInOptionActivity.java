/*
 * Edits the barcode rule for either boxes or positions: three start values and three lengths. The
 * BOXFLAG extra (1 or absent means box) picks the rule. onCreate opens the database and loads both
 * rules into the shared BoxSettings, with empty lengths becoming 0. It then fills the six fields
 * with the chosen rule. OK and Cancel each get an OptionClickListener built with this activity, so
 * the public fields (views, flag, db, settings) are what those listeners can reach. onDestroy
 * closes the database and clears the reference.
 */
package allador.sqsamplesboxin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.RuleSettings;

import app.barcode.BoxSettings;
import app.barcode.OptionClickListener;
import app.barcode.StringUtils;

import common.DbHelper;

public class AllaDorBoxInOptionActivity extends Activity {
	/**
	 * Three start-value fields and three length fields, all looked up in onCreate after the layout
	 * is set.
	 */
	public TextView start1View;
	public TextView start2View;
	public TextView start3View;
	public TextView slen1View;
	public TextView slen2View;
	public TextView slen3View;
	/**
	 * 1 means the box rule and any other value the position rule, taken from the BOXFLAG extra
	 * with default 1.
	 */
	public int boxFlag = 1;
	/**
	 * Constructed with this activity but only used once db.open has run; set to null in onDestroy.
	 */
	public DbHelper db = new DbHelper(this);
	/**
	 * Holds both rules at once; only the one selected by boxFlag is shown in the fields.
	 */
	public final BoxSettings settings = new BoxSettings();
	@Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        setContentView(R.layout.option);
        boxFlag = getIntent().getIntExtra("BOXFLAG", 1);
        //initiate boxin setting
        db.open(this);
        if(null == db){
        			Toast.makeText(this, "Open DB error", Toast.LENGTH_SHORT).show();
            return;
        }
        start1View = findViewById(R.id.Start1);
        start2View = findViewById(R.id.Start2);
        start3View = findViewById(R.id.Start3);
        slen1View = findViewById(R.id.Slen1);
        slen2View = findViewById(R.id.Slen2);
        slen3View = findViewById(R.id.Slen3);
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
        // Empty length text gives 0, e.g. "" becomes 0 and "8" becomes 8; text that is not an
        // integer makes Integer.valueOf throw NumberFormatException and onCreate fails.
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
        //box setting
        start1View.setText(db.getSetting("Start1" + String.valueOf(boxFlag)));
        start2View.setText(db.getSetting("Start2" + String.valueOf(boxFlag)));
        start3View.setText(db.getSetting("Start3" + String.valueOf(boxFlag)));
        slen1View.setText(db.getSetting("Len1" + String.valueOf(boxFlag)));
        slen2View.setText(db.getSetting("Len2" + String.valueOf(boxFlag)));
        slen3View.setText(db.getSetting("Len3" + String.valueOf(boxFlag)));
        // Flag 1 shows the box rule and any other flag the position rule; lengths are shown via
        // String.valueOf, so an empty stored length appears as "0" rather than blank.
        if (boxFlag == 1) {
            start1View.setText(settings.boxStart1);
            start2View.setText(settings.boxStart2);
            start3View.setText(settings.boxStart3);
            slen1View.setText(String.valueOf(settings.boxLen1));
            slen2View.setText(String.valueOf(settings.boxLen2));
            slen3View.setText(String.valueOf(settings.boxLen3));
        } else {
            start1View.setText(settings.positionStart1);
            start2View.setText(settings.positionStart2);
            start3View.setText(settings.positionStart3);
            slen1View.setText(String.valueOf(settings.positionLen1));
            slen2View.setText(String.valueOf(settings.positionLen2));
            slen3View.setText(String.valueOf(settings.positionLen3));
        }
        //set click listener
        Button buttonOK = findViewById(R.id.ButtonOK);
        Button buttonCancel = findViewById(R.id.ButtonCancel);
        // Code 0 marks OK and 1 marks Cancel, passed with the activity so one listener class
        // serves both buttons.
        buttonOK.setOnClickListener(new OptionClickListener(this, 0));
        buttonCancel.setOnClickListener(new OptionClickListener(this, 1));
    }
    
    @Override
    public void onDestroy() {
        // Closes the database and its open helper once; after db is nulled a repeated call skips
        // this block.
        if(db!=null){
            db.closeDb();
            db.openHelper.close();
            db = null;
        }
        super.onDestroy();
    }
}
