/*
 * Contract for asking for several runtime permissions at once and getting back a map from
 * permission name to granted flag. getSynchronousResult answers without launching when the input
 * is empty or every permission is already granted; otherwise it returns null and the request
 * intent from createIntent must be launched. parseResult rebuilds the map from the permission and
 * grant-result arrays in the returned intent.
 */
package resultcontracts;

import util.AppUtils;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;

import resources.ContextResourceUtils;

import collections.CollectionUtils;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RequestMultiplePermissions extends ActivityResultContract {
   @Override
   public Intent createIntent(ComponentActivity ctx, Object input) {
      String[] permissions = (String[]) input;
      AppUtils.checkNotNullParameter(ctx, "context");
      AppUtils.checkNotNullParameter(permissions, "input");
      // The input array travels under the permissions extra, which parseResult reads back from the
      // result intent.
      Intent intent = (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
      AppUtils.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
      return intent;
   }

   @Override
   public SynchronousResult getSynchronousResult(ComponentActivity ctx, Object input) {
      String[] permissions = (String[]) input;
      AppUtils.checkNotNullParameter(ctx, "context");
      AppUtils.checkNotNullParameter(permissions, "input");
      // An empty request yields an empty map at once.
      if (permissions.length == 0) {
         return new SynchronousResult(Collections.EMPTY_MAP);
      } else {
         boolean allGranted = true;

         for (int index = 0; index < permissions.length; ++index) {
            String permission = permissions[index];
            // 0 is PackageManager.PERMISSION_GRANTED, and the loop stops at the first permission
            // not yet granted.
            boolean granted = ContextResourceUtils.checkSelfPermission(ctx, permission) == 0;
            if (!granted) {
               allGranted = false;
               break;
            }
         }

         // When everything is already granted the result is known without asking
         if (allGranted) {
            // The map is sized from the permission count, with a floor of 16.
            int capacity = AppUtils.mapCapacity(permissions.length);
            if (capacity < 16) {
               capacity = 16;
            }

            // LinkedHashMap keeps input order, and a permission listed twice ends up as one entry.
            Map grantedMap = new LinkedHashMap(capacity);
            for (int index = 0; index < permissions.length; ++index) {
               grantedMap.put(permissions[index], Boolean.TRUE);
            }

            return new SynchronousResult(grantedMap);
         } else {
            // Null tells the caller that at least one permission still needs asking, so the intent
            // must be launched.
            return null;
         }
      }
   }

   @Override
   public Map parseResult(int resultCode, Intent intent) {
      Map permissions = Collections.EMPTY_MAP;
      // -1 is Activity.RESULT_OK; any other code, or a null intent, gives an empty map.
      if (resultCode == -1 && intent != null) {
         String[] permissionsArray = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
         int[] grantResultsArray = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
         if (grantResultsArray != null && permissionsArray != null) {
            ArrayList grantedList = new ArrayList<>(grantResultsArray.length);
            for (int grantResult : grantResultsArray) {
               // Each grant result of 0 becomes true and any other value becomes false.
               grantedList.add(Boolean.valueOf(grantResult == 0));
            }

            ArrayList permissionNames = new ArrayList<>();
            for (String permission : permissionsArray) {
               // Null names are dropped before pairing, which shifts later names onto earlier
               // results: names [A, null, B] with results [0, -1, 0] pair A with true and B with
               // false.
               if (permission != null) {
                  permissionNames.add(permission);
               }
            }

            // Pair each permission with its grant result, up to the shorter of both lists
            Iterator nameIterator = permissionNames.iterator();
            Iterator grantedIterator = grantedList.iterator();
            ArrayList pairs = new ArrayList<>(Math.min(CollectionUtils.collectionSizeOrDefault(permissionNames), CollectionUtils.collectionSizeOrDefault(grantedList)));
            while (nameIterator.hasNext() && grantedIterator.hasNext()) {
               Object name = nameIterator.next();
               Object granted = grantedIterator.next();
               pairs.add(new Pair(name, granted));
            }
            permissions = CollectionUtils.toMap(pairs);
         }
      }

      return permissions;
   }
}
