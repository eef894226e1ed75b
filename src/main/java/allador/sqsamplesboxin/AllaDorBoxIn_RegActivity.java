/*
 * Shows a registration screen with three values: an encoded device serial, the installation number
 * and the device code. It reads the serial from the system property ro.serialno through
 * reflection, falling back to the secure ANDROID_ID setting if that call throws. It appends
 * "BoxIn" and turns each character into two digits, with dashes between groups. The installation
 * number and device code come from the database, and only Cancel gets a listener.
 */
package allador.sqsamplesboxin;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

import common.DbHelper;

import java.lang.reflect.Method;

import listeners.RegClickListener;

public class AllaDorBoxIn_RegActivity extends Activity {
	  /**
	   * Stays null until onCreate reads it; then holds the raw serial with "BoxIn" appended.
	   */
	  public String serialNo = null;
	  public TextView serialNoView;
	  public TextView instNoView;
	  public TextView regCodeView;
	  /**
	   * Start empty; regCode grows one character's digits at a time in onCreate.
	   */
	  public String instNo = "";
	  public String regCode = "";
	  public String deviceCode = "";
	  public DbHelper db = new DbHelper(this);
	@Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        setContentView(R.layout.reg);
        db.open(this);
        instNoView = findViewById(R.id.InstNo);
        serialNoView = findViewById(R.id.EditSerialno);
        regCodeView = findViewById(R.id.EditRegCode);
        try {
            // android.os.SystemProperties.get(key, default) is reached by reflection; a missing
            // property yields "unknown".
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method m = clazz.getMethod("get", String.class, String.class);
            serialNo = (String) m.invoke(clazz, "ro.serialno", "unknown");
        } catch (Exception e) {
            // Any failure in the reflective call falls back to ANDROID_ID.
            serialNo = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        serialNo = serialNo + "BoxIn";
        char[] chararray = serialNo.toCharArray();
        int i = 0;
        // two digits per character, grouped by three characters
        while (i < chararray.length) {
            // Each char code is padded to at least two digits. Codes of 100 or more keep only the
            // second and third digits, e.g. 'A' 65 gives "65" and 'o' 111 gives "11". So
            // "AB1BoxIn" gives "656649-661120-7310".
            String digits = String.format("%02d", (int) chararray[i]);
            if (digits.length() > 2) {
                regCode = regCode + digits.substring(1, 3);
            } else {
                regCode = regCode + digits;
            }
            i = i + 1;
            // A dash follows every third character except the last, so no trailing dash appears.
            if (i % 3 == 0 && i != chararray.length) {
                regCode = regCode + "-";
            }
        }
        serialNoView.setText(regCode);
        instNo = db.getInstNo(getApplicationContext());
        deviceCode = db.getDeviceCode(getApplicationContext());
        instNoView.setText(instNo);
        regCodeView.setText(deviceCode);
        // The device-code field is display only.
        regCodeView.setEnabled(false);
        Button buttonCancel = findViewById(R.id.ButtonCancel);
        // Set click listener
        buttonCancel.setOnClickListener(new RegClickListener(3, this));
    }
    
    @Override
    public void onDestroy() {
        if(db!=null){
            db.closeDb();
            db.openHelper.close();
            db = null;
        }
        super.onDestroy();
    }
}
