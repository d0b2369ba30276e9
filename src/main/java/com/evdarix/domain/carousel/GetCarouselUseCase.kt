/*
 * Fetches carousel data for each URL over the v4 API, stores it in Realm and exposes the stored
 * carousels as live data. refreshCarousels drives the flow: for each URL in turn, fetchCarousel
 * gets the response and saveCarousel writes its body, replacing that carousel's slides in one
 * transaction. observeCarousel reads the same Realm store, so saved changes reach its observers.
 */
package com.evdarix.domain.carousel

import com.google.gson.JsonSyntaxException
import com.evdarix.domain.RealmLiveData
import com.evdarix.domain.asLiveData
import com.evdarix.lib.mlkc.model.carousel.KCCarousel
import com.evdarix.lib.mlkc.model.carousel.KCCarouselSlide
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.lib.mlkc.utilities.general.KCRealm
import com.evdarix.lib.mlkc.utilities.logger.Log
import com.evdarix.networking.v4.api.client.APIV4RestClient
import com.evdarix.networking.v4.model.dto.carousel.CarouselResponse
import retrofit2.Response
import java.io.IOException

class GetCarouselUseCase {

    suspend fun fetchCarousel(url: String): Response<CarouselResponse> {
        // Any failure is logged and turned into a success with a null body, which saveCarousel
        // then skips, so the stored carousel stays unchanged.
        return try { APIV4RestClient.getCarousel(url) } catch (e: Throwable) {
            Log.e(TAG, e.message ?: e.toString(), e)
            Response.success(null)
        }
    }

    fun saveCarousel(url: String, carouselResponse: CarouselResponse?) {
        carouselResponse?.let { response ->
            val realm = Utils.getRealmInstance()
            realm.beginTransaction()
            // The lookup runs inside the transaction; apply binds only to the newly created
            // object, so sourceUrl is set only when no carousel for this URL exists yet.
            val carousel: KCCarousel = realm
                .where(KCCarousel::class.java)
                .equalTo("mSourceUrl", url)
                .findFirst() ?: KCRealm.createWithObjectId(realm, KCCarousel::class.java)
                .apply {
                    sourceUrl = url
                }

            try {
                // Old slides are deleted before new ones are added, so three stored slides and two
                // received leave two.
                carousel.slides?.deleteAllFromRealm()
                response.slides?.forEach { slideResponse ->
                    val slide = KCRealm.createWithObjectId(realm, KCCarouselSlide::class.java)
                        .apply {
                            largeScreenBackgroundUrl = slideResponse.images?.largeScreen?.backgroundUrl
                            largeScreenForegroundUrl = slideResponse.images?.largeScreen?.foregroundUrl
                            smallScreenForegroundUrl = slideResponse.images?.smallScreen?.foregroundUrl
                            smallScreenBackgroundUrl = slideResponse.images?.smallScreen?.backgroundUrl
                            action = slideResponse.action
                        }
                    carousel.slides?.add(slide)
                }
            } catch (e: IOException) {
                Log.e(TAG, e.localizedMessage)
            } catch (e: JsonSyntaxException) {
                Log.e(TAG, e.localizedMessage)
            }
            // Committed even after a caught IOException or JsonSyntaxException, keeping any slides
            // written before it.
            realm.commitTransaction()
        }
    }

    suspend fun refreshCarousels(urls: Set<String>) {
        urls.forEach { url ->
            val response = fetchCarousel(url)
            saveCarousel(url, response.body())
        }
    }

    /**
     * Returns every stored carousel rather than one per URL; findAllAsync runs the query
     * asynchronously.
     */
    fun observeCarousel(): RealmLiveData<KCCarousel> {
        return Utils.getRealmInstance()
            .where(KCCarousel::class.java)
            .findAllAsync()
            .asLiveData()
    }

    companion object {
        private val TAG: String = GetCarouselUseCase::class.java.simpleName
    }
}
