package com.evdarix.mlks.module.login.contract

import android.net.Uri

import io.reactivex.Completable
import io.reactivex.Single

interface SsoLogoutContract {

    /**
     * Unlike the login view, this view does not extend BaseContract.View.
     */
    interface View {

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
         * Logout has started
         */
        fun onLogoutStart()

        /**
         * Click on cancel
         */
        fun onCancelClicked()

        /**
         * Logout result
         */
        fun onLogoutResult(resultUri: Uri?)

        /**
         * Member has been logged out
         */
        fun onLogoutSucceed()

        /**
         * Logout has failed
         */
        fun showErrorMessage(throwable: Throwable)

    }

    /**
     * The view receives the logout result as a Uri, but the view model only takes a success flag.
     */
    interface ViewModel {

        /**
         * Return form address
         */
        fun getLogoutFormUrl(): Single<String>

        /**
         * Logout result
         * @param hasSucceed
         */
        fun onLogoutResult(hasSucceed: Boolean): Completable

        /**
         * Logs out on session expired error
         */
        fun logoutOnSessionExpired(throwable: Throwable) : Completable
    }

}
