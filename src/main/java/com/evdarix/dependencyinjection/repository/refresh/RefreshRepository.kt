/*
 * Runs a background refresh loop for member and rights data, and refreshes the catalog and its
 * dependent content on each pass. start() repeats refreshMemberAndRights on the IO scheduler every
 * 5 seconds. Each pass first calls refreshCatalogAndContent, then refreshes the member and then
 * the rights, unless migrationIsRunning is set. The catalog callback invalidates the content kinds
 * that are configured and reloads them. It can then check issue versions for staleness on the
 * context's background looper. Clearing disposables in stop() ends both the loop and any pending
 * stale-version check.
 */
package com.evdarix.dependencyinjection.repository.refresh

import android.content.SharedPreferences
import com.evdarix.dependencyinjection.manager.KcTitleManager
import com.evdarix.dependencyinjection.manager.KcVersionManager
import com.evdarix.domain.carousel.GetCarouselUseCase
import com.evdarix.lib.mlkc.config.RefreshConfiguration
import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.lib.mlkc.dependencies.managers.IFeedsManager
import com.evdarix.lib.mlkc.dependencies.repository.catalog.ICatalogRepository
import com.evdarix.lib.mlkc.dependencies.repository.member.IMemberRepository
import com.evdarix.lib.mlkc.dependencies.repository.rights.IRightsRepository
import com.evdarix.lib.mlkc.model.KCVersion
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.lib.mlkc.utilities.logger.Log
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.HttpException
import java.net.HttpURLConnection
import java.util.Date
import java.util.concurrent.TimeUnit

class RefreshRepository(val memberRepository: IMemberRepository,
                        val rightRepository: IRightsRepository,
                        val kcContext: KCContext,
                        val refreshConfiguration: RefreshConfiguration,
                        val catalogRepository: ICatalogRepository,
                        val sharedPreferences: SharedPreferences,
                        val feedManager: IFeedsManager) : RefreshState(), KCContext.InvalidateContentListener {

    val TAG = RefreshRepository::class.java.name
    /**
     * While true, refreshMemberAndRights completes at once and skips member and rights, but the
     * catalog is still refreshed.
     */
    var migrationIsRunning = false

    private val disposables = CompositeDisposable()

    init {
        // Registers this instance, so KCContext's invalidation callbacks reach the overrides at
        // the end of this class.
        kcContext.refreshListener = this
    }

    fun start() {
        // Errors are logged, then turned into completion, so repeatWhen resubscribes 5 seconds
        // after every run, success or failure, until stop() disposes the loop. Each run builds the
        // refresh anew, off the main thread.
        disposables.add(Completable.defer { refreshMemberAndRights() }
                .subscribeOn(Schedulers.io())
                .doOnError { e -> logRefreshError(e) }
                .onErrorComplete()
                .repeatWhen { completed -> completed.delay(5, TimeUnit.SECONDS) }
                .subscribe({ logRefreshCompleted() }, { e -> logRefreshSubscribeError(e) }))
    }

    fun stop() {
        // Cleared, not disposed, so that start() can run the loop again.
        disposables.clear()
    }

    fun refreshCatalogAndContent() {
        // canRefresh comes from RefreshState. If it refuses or the device is offline, this pass
        // skips the catalog entirely, and the next loop run tries again.
        if (!canRefresh() || !Utils.isConnected(kcContext.androidContext)) return
        catalogRepository.refreshCatalog {
            kcContext.invalidateCategories()
            kcContext.invalidateTerms()
            // The carousel refresh is fire-and-forget in a new scope that is not tracked, so
            // stop() does not cancel it.
            CoroutineScope(Dispatchers.IO).launch {
                GetCarouselUseCase().refreshCarousels(kcContext.settings.carouselSourceUrls)
            }

            if (refreshConfiguration.carouselUrl != null) {
                kcContext.invalidateCarousels()
            }
            // Tags are invalidated only for a non-null, non-empty CMS URL, while carousels need
            // only a non-null URL.
            if (!refreshConfiguration.tagCmsUrl.isNullOrEmpty()) {
                kcContext.invalidateTags()
            }
            // Runs after the invalidate calls above, so it reloads the content kinds just marked.
            kcContext.refreshInvalidatedContents()
            if (refreshConfiguration.lazyLoadingEnabled) {
                // A single dummy item is observed on the background handler's looper, so
                // refreshStaleVersions runs on that thread. Keeping it in disposables lets stop()
                // drop it if it has not run yet.
                val flow = Flowable.just(Object())
                        .observeOn(AndroidSchedulers.from(kcContext.backgroundHandler.looper))
                disposables.add(flow.subscribe { _ -> refreshStaleVersions() })
            }
            feedManager.refreshFeeds()
            updateLastRefresh()
        }

    }

    private fun refreshStaleVersions() {
        val userTitles = KcTitleManager.getTitlesForAutoDownload(kcContext, refreshConfiguration.shouldShowAutoDownloadLastIssueTitlePicker)
        for (title in userTitles) {
            val version = KcVersionManager.getUserVersion(sharedPreferences, title)
            if (version != null) {
                // A version is skipped when it has no stored user version or is already fetching.
                // Otherwise it is refetched once the time since its last fetch, in milliseconds,
                // reaches refreshInterval. For example, with an interval of 3600000, a gap of
                // 4000000 fetches and a gap of 1000000 does not.
                if (KCVersion.getFetchingState(kcContext, version).value != KCVersion.FetchingState.FETCHING.value) {
                    val now = Date().time
                    val last = KCVersion.getLastFetchTime(kcContext, version)
                    val since = now - last
                    if (since >= refreshInterval) {
                        KCVersion.fetchIssues(kcContext, version)
                    }
                }
            }
        }
    }

    private fun logRefreshError(e: Throwable) {
        if (e is HttpException) {
            // A 501 response is not logged, but onErrorComplete in start() still turns it into
            // completion, so the loop keeps going.
            if (e.code() == HttpURLConnection.HTTP_NOT_IMPLEMENTED) {
                return
            }
        }
        Log.e(TAG, "refreshFlowable: error: " + e)
    }

    private fun logRefreshCompleted() {
        Log.e(TAG, "refreshFlowable: subscribe completed (should never happen)")
    }

    private fun logRefreshSubscribeError(e: Throwable) {
        // onErrorComplete upstream swallows refresh errors, so only a failure outside that chain
        // would reach this handler.
        Log.e(TAG, "refreshFlowable: subscribe error (should never happen) with " + e.message)
    }

    fun refreshMemberAndRights(): Completable {
        // This runs when the Completable is built, as are the reads of migrationIsRunning; start()
        // builds it for every run.
        refreshCatalogAndContent()
        return if (!migrationIsRunning) {
            // Rights are refreshed only after the member refresh succeeds. The first failure is
            // emitted and is logged by start().
            Completable.create { emitter ->
                memberRepository.refreshMember { result ->
                    when {
                        result.isFailure -> emitter.onError(result.exceptionOrNull()!!)
                        else -> rightRepository.refreshRights { result ->
                            when {
                                result.isFailure -> emitter.onError(result.exceptionOrNull()!!)
                                else -> emitter.onComplete()
                            }
                        }
                    }
                }
            }
        } else
            Completable.complete()
    }


    /**
     * KCContext.InvalidateContentListener
     */

    override fun invalidateMainMember() {
        // A main member change invalidates the rights repository, just as invalidateRights does.
        // The member repository is left alone.
        rightRepository.invalidate()
    }

    override fun invalidateRights() {
        rightRepository.invalidate()
    }

}
