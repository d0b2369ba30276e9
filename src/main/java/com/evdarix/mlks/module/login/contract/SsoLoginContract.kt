package com.evdarix.mlks.module.login.contract

import android.net.Uri

import com.evdarix.mlks.module.abstracts.BaseContract

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Contract between the SSO login screen and its view model. The view model supplies the form URL
 * and turns the result URI into a Completable.
 */
interface SsoLoginContract {

    /**
     * This view extends BaseContract.View, unlike the logout view, which declares its own members
     * only.
     */
    interface View : BaseContract.View {

        fun goToBack()

        /**
         * Show loader
         */
        fun showLoading()

        /**
         * Open url
         */
        fun openUrl(url: String)

        /**
         * Login has started
         */
        fun onLoginStart(externalParameters: String? = null)

        /**
         * Click on cancel
         */
        fun onCancelClicked()

        /**
         * Login result
         */
        fun onLoginResult(resultUri: Uri?)

        /**
         * Member has been logged
         */
        fun onLoginSucceed()

        /**
         * Login has failed
         */
        fun showErrorMessage(throwable: Throwable)

    }

    /**
     * externalParameters defaults to null, so callers may omit it when building the form URL.
     */
    interface ViewModel {

        /**
         * Return form address
         */
        fun getLoginFormUrl(externalParameters: String? = null): Single<String>

        /**
         * Login result
         * @param resultUri
         */
        fun onLoginResult(resultUri: Uri?): Completable

    }

}
