/*
 * Stand-in for the store's billing service (purchases of paid issues), which cannot be had here.
 * Nothing is bought unless a test adds product identifiers to `purchases`.
 */
package standin;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Billing {

    /** The product identifiers this user has bought. */
    public static final Set<String> purchases = ConcurrentHashMap.newKeySet();

    /** Which of the products asked about are bought. */
    public static Set<String> queryPurchases(Collection<String> productIds) {
        Set<String> bought = new HashSet<>(productIds);
        bought.retainAll(purchases);
        return bought;
    }
}
