/*
 * Declares member calls as RxJava types. synchronizeUser only completes, and neither call is
 * tagged, so TokenInterceptor adds the member token.
 */
package com.evdarix.networking.v5.api.service

import com.evdarix.networking.v5.model.dto.user.UserInformationResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST

/** The connected member's calls (member token). */
interface MemberService {
    @POST("user/synchronize")
    fun synchronizeUser(): Completable

    @GET("user/information")
    fun getUserInformation(): Single<UserInformationResponse>
}
