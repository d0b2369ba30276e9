/*
 * Builds a catalog request for the v4 API from the context settings and API configuration, sends
 * it, and returns either the client's response or an error response. getCatalog calls
 * buildIssueDateLimit for an optional oldest issue date and uses the lazy-loading flag to choose
 * the view and limit. It wraps the parameters with a random request id, and on failure it logs the
 * throwable and returns an error response carrying that same id.
 */
package com.evdarix.domain.catalog

import android.util.Log
import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.lib.mlkc.context.KCContextSettings
import com.evdarix.lib.mlkc.utilities.general.KCDate
import com.evdarix.networking.IApiConfiguration
import com.evdarix.networking.v4.api.client.APIV4RestClient
import com.evdarix.networking.v4.createAuthParam
import com.evdarix.networking.v4.model.dto.base.NetworkResponseV4
import com.evdarix.networking.v4.model.dto.base.RequestParamsV4
import com.evdarix.networking.v4.model.dto.catalog.CatalogRequestParams
import com.evdarix.networking.v4.model.dto.title.TitleV4Response
import java.util.Calendar
import java.util.Date
import java.util.UUID

class FetchRemoteCatalogUseCase() {

    companion object {
        val logTag = FetchRemoteCatalogUseCase::class.java.simpleName
    }

    /**
     * Returns null when maxIssueAgeFromRemoteCatalog is zero or negative, so no date limit is
     * sent. Otherwise it subtracts that many days from the current time: a setting of 30 gives the
     * date 30 days before now, formatted by KCDate.toString.
     */
    fun buildIssueDateLimit(setting: KCContextSettings): String? =
        setting.maxIssueAgeFromRemoteCatalog.takeIf { maxIssueAgeFromRemoteCatalog ->
            maxIssueAgeFromRemoteCatalog > 0
        }?.let { maxIssueAgeFromRemoteCatalog ->
            val calendar = Calendar.getInstance().apply {
                time = Date()
                // Adding a negative amount to DAY_OF_YEAR also rolls the month and year back when
                // the result crosses their boundaries.
                add(
                    /* field = */ Calendar.DAY_OF_YEAR,
                    /* amount = */ -maxIssueAgeFromRemoteCatalog
                )
            }
            val oldestIssueDate = calendar.time

            KCDate.toString(oldestIssueDate)
        }

    suspend fun getCatalog(
        apiConfiguration: IApiConfiguration,
        kcContext: KCContext
    ): NetworkResponseV4<List<TitleV4Response>> {
        val kcContextSettings = kcContext.settings
        val isLazyLoading = kcContextSettings.isLazyLoading

        // A missing point-of-sale id is sent as an empty string.
        val pos = apiConfiguration.kioskPointOfSaleMid ?: ""
        val auth = apiConfiguration.createAuthParam()
        // With lazy loading the view is "version" and the limit is null. Without it the view is
        // "issue" and the limit comes from issuesByVersionFromRemoteCatalog.
        val view = if (isLazyLoading) {
            "version"
        } else {
            "issue"
        }
        val limit = if (!isLazyLoading) {
            kcContextSettings.issuesByVersionFromRemoteCatalog
        } else null
        // The non-null assertion throws if no payment service provider is set, and it runs before
        // the try, so that failure propagates instead of becoming an error response.
        val paymentServiceProviders = listOf(
            kcContextSettings.paymentServiceProvider!!
        )

        val dateLimit = buildIssueDateLimit(kcContextSettings)

        val requestParams = CatalogRequestParams(
            psp = paymentServiceProviders,
            limit = limit,
            view = view,
            auth = auth,
            pos = pos,
            dateLimit = dateLimit,
        )

        val requestId = UUID.randomUUID().toString()
        val params = RequestParamsV4(
            requestId = requestId,
            requestParams = requestParams
        )

        return try {
            APIV4RestClient.getCatalog(
                params = params
            )
        } catch (throwable: Throwable) {
            val errorMessage = throwable.message ?: throwable.toString()
            Log.e(logTag, errorMessage, throwable)

            // The error response reuses the request id that was sent, so callers can match it to
            // the request.
            NetworkResponseV4.fromError(requestId, throwable)
        }
    }
}
