/*
 * Base for contracts that turn an input into a launch intent and turn the returned code and intent
 * into an output.
 */
package resultcontracts;

import util.AppUtils;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;

public abstract class ActivityResultContract {
   public abstract Intent createIntent(ComponentActivity ctx, Object input);

   /**
    * By default null is returned, meaning there is no immediate result and the intent must be
    * launched.
    */
   public SynchronousResult getSynchronousResult(ComponentActivity ctx, Object input) {
      AppUtils.checkNotNullParameter(ctx, "context");
      return null;
   }

   public abstract Object parseResult(int resultCode, Intent intent);
}
