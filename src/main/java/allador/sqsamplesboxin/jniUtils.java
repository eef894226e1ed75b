/*
 * Loads native library sqs_phone_boxin on first use; declares its barcode-sending function.
 */
package allador.sqsamplesboxin;

public abstract class jniUtils {

    static {
        System.loadLibrary("sqs_phone_boxin");
    }

   public static native String sqs_send_barcode(String c_Code, String c_BoxType, String c_DeviceID);

}
