/*
 * Sends a batch of stats hits to the v4 API under the "add_hits" method. Each StatsTags becomes a
 * StatsTagsRequestParams, and the request adds point-of-sale, auth, device, app and optional
 * member data. The app name and version come from the package info, and they fall back to empty
 * strings when that lookup fails. Errors from the client call are logged and returned as an error
 * response with the same request id.
 */
package com.evdarix.domain.stats

import android.os.Build
import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.lib.mlkc.dependencies.repository.stats.StatsTags
import com.evdarix.lib.mlkc.model.KCMember
import com.evdarix.lib.mlkc.utilities.logger.Log
import com.evdarix.networking.IApiConfiguration
import com.evdarix.networking.v4.api.client.APIV4RestClient
import com.evdarix.networking.v4.createAuthParam
import com.evdarix.networking.v4.model.dto.base.NetworkResponseV4
import com.evdarix.networking.v4.model.dto.base.RequestParamsV4
import com.evdarix.networking.v4.model.dto.stats.StatsRequestParams
import com.evdarix.networking.v4.model.dto.stats.StatsTagsRequestParams
import java.util.UUID

class SendStatsUseCase {

    companion object {
        val logTag = SendStatsUseCase::class.java.simpleName
    }

    suspend fun sendStats(
        statsTagsList: List<StatsTags>,
        analyticsEnabled: Boolean,
        apiConfiguration: IApiConfiguration,
        kcContext: KCContext,
    ): NetworkResponseV4<List<Boolean>> {
        val context = kcContext.androidContext
        val packageName = context.packageName
        // Any exception from the package lookup yields null, which later makes appName and
        // appVersion empty strings.
        val pkgInfo = try {
            context.packageManager.getPackageInfo(packageName, /* flags = */ 0)
        } catch (ex: Exception) {
            null
        }

        // The member, and so memberId, is only sent when analyticsEnabled is true. Otherwise
        // memberId is null.
        val member = if (analyticsEnabled) {
            KCMember.getMainAuthenticatedMember()
        } else null

        // The mapping keeps the input order and copies time and the four tags positionally. An
        // empty list sends an empty tags list.
        val statTagsParams = statsTagsList.map { statsTags ->
            StatsTagsRequestParams(
                statsTags.time,
                statsTags.tag1,
                statsTags.tag2,
                statsTags.tag3,
                statsTags.tag4,
            )
        }

        val pos = apiConfiguration.kioskPointOfSaleMid ?: ""
        val auth = apiConfiguration.createAuthParam()
        val deviceId = kcContext.settings.getDeviceId(kcContext) ?: ""
        val deviceModel = Build.MODEL
        // A release of "13", for example, gives "Android 13".
        val deviceSystem = String.format("Android %s", Build.VERSION.RELEASE)
        // The name is resolved from the application's label resource id through the context. It is
        // empty only when the package info or its applicationInfo is missing.
        val appName = pkgInfo?.applicationInfo?.labelRes?.let { label ->
            context.getString(label)
        } ?: ""
        val appVersion = pkgInfo?.versionName ?: ""
        val memberId = member?.mid

        val requestParams = StatsRequestParams(
            pointOfSale = pos,
            auth = auth,
            deviceId = deviceId,
            deviceModel = deviceModel,
            deviceSystem = deviceSystem,
            appId = packageName,
            appName = appName,
            appVersion = appVersion,
            memberId = memberId,
            tags = statTagsParams,
        )

        val requestId = UUID.randomUUID().toString()
        val params = RequestParamsV4(
            requestId = requestId,
            method = "add_hits",
            requestParams = requestParams
        )

        // Only the client call is inside the try, so failures while building the request propagate
        // to the caller.
        return try {
            APIV4RestClient.sendStats(
                params = params
            )
        } catch (throwable: Throwable) {
            val errorMessage = throwable.message ?: throwable.toString()
            Log.e(logTag, errorMessage, throwable)

            NetworkResponseV4.fromError(requestId, throwable)
        }
    }
}
