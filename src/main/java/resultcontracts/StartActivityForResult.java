/*
 * Contract that launches a caller-supplied Intent unchanged and wraps the returned code and data
 * intent in an ActivityResult.
 */
package resultcontracts;

import util.AppUtils;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;

public final class StartActivityForResult extends ActivityResultContract {
    @Override
    public Intent createIntent(ComponentActivity context, Object input) {
        Intent intent = (Intent) input;
        AppUtils.checkNotNullParameter(context, "context");
        AppUtils.checkNotNullParameter(intent, "input");
        // The input is returned as it is, so it must already name the activity to start.
        return intent;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
