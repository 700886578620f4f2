/*
 * Stateless static helpers for the screens: they show an alert dialog, move focus and the soft
 * keyboard, tint views and drawables, check connectivity, copy files, draw random numbers and
 * throw on null values. The keyboard methods reach the input method manager through inputMethods.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.view.ViewCompat;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Random;

/**
 * Small helpers shared by the screens: dialogs, keyboard, tints, files and null checks.
 */
public class AppUtils {

    public static void showDialog(Context context, String title, String message, String button, boolean cancelable) {
        // The positive button gets a null listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable).setPositiveButton(button, null).show();
    }

    /**
     * A null button is skipped, as ExamActivity passes one after a timeout.
     */
    public static void setButtonTint(View button, ColorStateList tint) {
        if (button != null) {
            ViewCompat.setBackgroundTintList(button, tint);
        }
    }

    public static void requestFocus(Activity activity, EditText field, boolean showKeyboard) {
        field.requestFocus();
        if (showKeyboard) {
            showKeyboard(activity, field);
        } else {
            // Without the keyboard flag the field still takes focus, but an open keyboard is
            // closed.
            inputMethods(activity).hideSoftInputFromWindow(field.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, EditText field) {
        inputMethods(context).showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view supplies the window token, so the keyboard of this
        // window can still be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        inputMethods(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static InputMethodManager inputMethods(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static boolean isOnline(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void tintDrawable(Drawable drawable, int color) {
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        drawable.mutate().setTint(color);
    }

    public static boolean copyFile(File source, File target) {
        try {
            // Parent folders are created first because Files.copy fails when the target's
            // directory is missing; any IOException yields false.
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static int randomValue() {
        return new Random().nextInt();
    }

    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * The capacity of a hash map that holds the given number of entries without growing.
     */
    public static int mapCapacity(int size) {
        // Below 3 the size plus one is used; otherwise size / 0.75 + 1 keeps the map under the
        // default load factor, so 12 gives 12 / 0.75 + 1 = 17. From 2^30 up the result is
        // Integer.MAX_VALUE.
        return size < 3 ? size + 1 : size < (1 << 30) ? (int) (size / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }
}
