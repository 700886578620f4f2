/*
 * Contract for launching an IntentSenderRequest. The request is wrapped in an intent under the
 * intent-sender action and extra, and the outcome comes back as an ActivityResult holding the
 * result code and data intent.
 */
package resultcontracts;

import util.AppUtils;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

public final class StartIntentSenderForResult extends ActivityResultContract{
   @Override
   public Intent createIntent(ComponentActivity ctx, Object input) {
      IntentSenderRequest request = (IntentSenderRequest) input;
      AppUtils.checkNotNullParameter(ctx, "context");
      AppUtils.checkNotNullParameter(request, "input");
      // The request rides as an extra on an action-only intent, with no target component set here.
      Intent intent = (new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")).putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", request);
      AppUtils.checkNotNullExpressionValue(intent, "Intent(ACTION_INTENT_SEN\u2026NT_SENDER_REQUEST, input)");
      return intent;
   }

   @Override
   public ActivityResult parseResult(int resultCode, Intent intent) {
      // The result code and data are passed through without checking whether the request
      // succeeded.
      return new ActivityResult(resultCode, intent);
   }

}
