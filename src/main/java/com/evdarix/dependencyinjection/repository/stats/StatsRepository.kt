/*
 * Sends a list of stats tags to the server by running SendStatsUseCase inside runBlocking, within
 * a block handed to runOnBGThread, with the repository's API configuration and context.
 */
package com.evdarix.dependencyinjection.repository.stats

import com.evdarix.domain.stats.SendStatsUseCase
import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.lib.mlkc.dependencies.repository.stats.IStatsRepository
import com.evdarix.lib.mlkc.dependencies.repository.stats.StatsTags
import com.evdarix.lib.mlkc.utilities.runOnBGThread
import com.evdarix.networking.IApiConfiguration
import kotlinx.coroutines.runBlocking

class StatsRepository(
    private val apiConfiguration: IApiConfiguration,
    private val kcContext: KCContext
) : IStatsRepository {

    override fun sendStats(statsTagsList: List<StatsTags>, analyticsEnabled: Boolean) {
        // Builds a new list of copy() results before the hand-off, so the deferred block reads
        // this snapshot instead of the caller's list.
        val statsTagsListCopy = statsTagsList.map { it.copy()}
        runOnBGThread {
            runBlocking {
                SendStatsUseCase().sendStats(
                    statsTagsListCopy,
                    analyticsEnabled,
                    apiConfiguration,
                    kcContext
                )
            }
        }
    }
}
