package com.evdarix.lib.mlkc.operations.standard

import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.lib.mlkc.model.KCIssue
import com.evdarix.lib.mlkc.operations.base.KCBaseOperation
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.lib.mlkc.utilities.useTransaction
import standin.Billing

/**
 * Asks the store's billing service which of the paid product identifiers this user has bought, and
 * marks those issues purchased. The response is the identifiers bought.
 */
class KCRetrieveProductsOperation(kcContext: KCContext) :
    KCBaseOperation<KCRetrieveProductsOperation, Set<String>>(kcContext) {

    var productIdentifiers: Set<String> = emptySet()

    override fun execute(): Set<String> {
        val purchased = Billing.queryPurchases(productIdentifiers)
        Utils.getRealmInstance().useTransaction { realm ->
            realm.where(KCIssue::class.java).findAll().filter { it.productIdentifier in productIdentifiers }.forEach {
                it.isPurchased = it.productIdentifier in purchased
                KCIssue.computeStatus(it)
            }
        }
        return purchased
    }
}
