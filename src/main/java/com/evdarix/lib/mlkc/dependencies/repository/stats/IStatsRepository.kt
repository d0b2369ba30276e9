/*
 * Contract for sending lists of StatsTags, given whether analytics is enabled.
 */
package com.evdarix.lib.mlkc.dependencies.repository.stats

import com.evdarix.lib.mlkc.dependencies.repository.IRepository

interface IStatsRepository : IRepository {
    fun sendStats(statsTagsList: List<StatsTags>, analyticsEnabled: Boolean)
}
