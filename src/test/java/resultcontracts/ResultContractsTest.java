/*
 * Tests the contracts in this package against a ComponentActivity that is built but never started.
 * RequestMultiplePermissions answers synchronously only when every requested permission is already
 * granted. It also turns a result intent into an ordered map from name to granted.
 * StartActivityForResult and StartIntentSenderForResult pass intents and result codes through. All
 * extras use the EXTRA prefix.
 */
package resultcontracts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ResultContractsTest {
    private static final String EXTRA = "androidx.activity.result.contract.extra.";
    private final ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).get();

    @Test
    public void permissionsAnswerAtOnceOnlyWhenAllAreGranted() {
        RequestMultiplePermissions contract = new RequestMultiplePermissions();
        String[] asked = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
        // An empty request is answered at once with an empty map.
        assertEquals(Collections.emptyMap(), contract.getSynchronousResult(activity, new String[0]).getValue());
        shadowOf(activity.getApplication()).grantPermissions(asked[0]);
        // With one of two permissions granted there is no synchronous answer, so a real request is
        // needed.
        assertNull(contract.getSynchronousResult(activity, asked));
        shadowOf(activity.getApplication()).grantPermissions(asked[1]);
        Map<String, Boolean> all = new LinkedHashMap<>();
        all.put(asked[0], true);
        all.put(asked[1], true);
        assertEquals(all, contract.getSynchronousResult(activity, asked).getValue());
    }

    @Test
    public void permissionsResultIntentIsParsedIntoTheMap() {
        // Grant result 0 means granted and -1 means denied, matched to the names by index.
        Intent result = new Intent().putExtra(EXTRA + "PERMISSIONS", new String[] {"a", "b"})
                .putExtra(EXTRA + "PERMISSION_GRANT_RESULTS", new int[] {0, -1});
        Map<String, Boolean> expected = new LinkedHashMap<>();
        expected.put("a", true);
        expected.put("b", false);
        assertEquals(expected, new RequestMultiplePermissions().parseResult(-1, result));
        // A result code other than -1 (RESULT_OK), here 0, gives an empty map.
        assertEquals(Collections.emptyMap(), new RequestMultiplePermissions().parseResult(0, result));
    }

    @Test
    public void activityAndIntentSenderContracts() {
        Intent intent = new Intent("x");
        // createIntent returns the very same intent it is given.
        assertSame(intent, new StartActivityForResult().createIntent(activity, intent));
        IntentSenderRequest request = new IntentSenderRequest.Builder(
                PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE)).build();
        Intent sender = new StartIntentSenderForResult().createIntent(activity, request);
        assertEquals("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST", sender.getAction());
        // The request itself travels as the extra, and its action marks it as an intent-sender
        // launch.
        assertSame(request, sender.getParcelableExtra(EXTRA + "INTENT_SENDER_REQUEST"));
        // Both parsers keep result code 7 and the same data intent.
        for (ActivityResult r : new ActivityResult[] {new StartActivityForResult().parseResult(7, intent), new StartIntentSenderForResult().parseResult(7, intent)}) {
            assertEquals(7, r.getResultCode());
            assertSame(intent, r.getData());
        }
    }
}
