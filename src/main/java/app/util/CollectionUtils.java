/*
 * Null-tolerant emptiness check and a float sum over any collection of Numbers.
 */
package app.util;

import java.util.Collection;
import java.util.Iterator;

public class CollectionUtils {
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.size() <= 0;
    }

    public static <T extends Number> float sum(Collection<T> collection) {
        float sum = 0.0f;
        Iterator<T> it = collection.iterator();
        while (it.hasNext()) {
            // Adds each element as a double, then narrows to float at every step. An empty
            // collection gives 0, and a null one throws.
            sum = (float) (sum + it.next().doubleValue());
        }
        return sum;
    }
}
