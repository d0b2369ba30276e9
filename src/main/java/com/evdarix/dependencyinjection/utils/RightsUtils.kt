/*
 * Maps network right responses to KCRight objects, singly or as a list, stamping each with an
 * optional member id.
 */
package com.evdarix.dependencyinjection.utils

import com.evdarix.lib.mlkc.model.KCRight
import com.evdarix.networking.v5.model.dto.rights.RightResponse

object RightsUtils {
    fun RightResponse.toDao(memberId: String? = null): KCRight {
        return KCRight().apply {
            // this@toDao is needed because KCRight has properties with the same names, which would
            // otherwise win inside apply.
            mid = this@toDao.id
            issueMid = this@toDao.issueMid
            titleMid = this@toDao.titleMid
            versionMid = this@toDao.versionMid
            issueDate = this@toDao.issueDate
            issueDateEnd = this@toDao.issueDateEnd
            issueDateStart = this@toDao.issueDateStart
            // Number fields arrive as strings: "12" becomes 12, while "12a" or null becomes null.
            issueNumber = this@toDao.issueNumber?.toIntOrNull()
            issueNumberEnd = this@toDao.issueNumberEnd?.toIntOrNull()
            issueNumberStart = this@toDao.issueNumberStart?.toIntOrNull()
            accountMid = memberId
        }
    }

    fun List<RightResponse>.toDaoList(
        memberId: String? = null
    ): List<KCRight> {
        return map {
            it.toDao(
                memberId
            )
        }
    }
}
