/*
 * Reads an EditText as trimmed text and joins strings: concat starts a new StringBuilder and hands
 * it to appendAll, which appends each part in order.
 */
package text;

import android.widget.EditText;

/**
 * Reads fields and joins strings.
 */
public final class EditTextUtils {

    public static String getText(EditText field) {
        return field.getText().toString().trim();
    }

    public static String concat(String... parts) {
        return appendAll(new StringBuilder(), parts).toString();
    }

    public static StringBuilder appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
