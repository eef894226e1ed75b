/*
 * True only for a non-null string with at least one character; whitespace counts as content.
 */
package app.barcode;

public final class StringUtils {
	public static boolean isNotEmpty(String text) {
		return text != null && !text.equals("");
	}
}
