package resultcontracts;

import utils.AppUtils;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.m_2;

public abstract class ActivityResultContract {
   /**
    * Builds the intent to launch for the given input.
    */
   public abstract Intent createIntent(ComponentActivity ctx, Object input);

   /**
    * Default: no immediate result, so the intent is always launched.
    */
   public m_2 getSynchronousResult(ComponentActivity ctx, Object input) {
      AppUtils.checkNotNullParameter(ctx, "context");
      return null;
   }

   public abstract Object parseResult(int resultCode, Intent intent);
}
