// Collection helpers for RequestMultiplePermissions.parseResult.
package collections;

import android.util.Pair;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CollectionUtils {
    // The size of a collection, 10 for any other iterable.
    public static int collectionSizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    // The pairs as a map in list order; a later pair wins on a repeated key.
    public static Map toMap(List pairs) {
        Map map = new LinkedHashMap();
        for (Object o : pairs) {
            Pair pair = (Pair) o;
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
