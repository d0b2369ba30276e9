package com.evdarix.dependencyinjection.manager

import com.evdarix.lib.mlkc.model.KCRight
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.lib.mlkc.utilities.useTransaction
import com.evdarix.networking.v4.model.dto.rights.RightV4Response

/** Stores the v4 rights: each answer replaces all stored rights. */
object KCRightManager {

    /** The raw rights: subscriptions to titles or versions by dates or numbers, and single issues. */
    fun saveResponseToDB(rights: List<RightV4Response>) = save(rights)

    /** The compiled rights: the server has turned the raw rights into the issues they open. */
    fun saveCompiledResponseToDB(rights: List<RightV4Response>) = save(rights)

    private fun save(rights: List<RightV4Response>) = Utils.getRealmInstance().useTransaction { realm ->
        realm.delete(KCRight::class.java)
        rights.forEach { response ->
            realm.createObject(KCRight::class.java).apply {
                mid = response.mid
                issueMid = response.issueMid
                titleMid = response.titleMid
                versionMid = response.versionMid
                issueDate = response.issueDate
                issueDateEnd = response.issueDateEnd
                issueDateStart = response.issueDateStart
                issueNumber = response.issueNumber
                issueNumberEnd = response.issueNumberEnd
                issueNumberStart = response.issueNumberStart
                accountMid = response.accountMid
            }
        }
    }
}
