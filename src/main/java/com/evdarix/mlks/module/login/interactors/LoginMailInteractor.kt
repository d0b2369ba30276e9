/*
 * Turns the authentication configuration into the settings of the mail login form, and runs the
 * login a member submits from that form. The V5 password path checks the input, then runs
 * loginUseCase.loginMemberV5 between STARTED and SUCCEEDED AUTHENTICATE_MEMBER events on
 * RemoteV4Repository. Network work runs on the io scheduler and results come back on the main
 * thread, where a failure is logged and shown as a popup. Both V4 paths hand the credentials
 * straight to rootActivity.loginMember.
 */
package com.evdarix.mlks.module.login.interactors

import android.annotation.SuppressLint

import com.evdarix.dependencyinjection.repository.remoteV4.RemoteV4Repository
import com.evdarix.lib.mlkc.model.authentication.IAuthConfiguration
import com.evdarix.lib.mlkc.model.authentication.LoginMethod
import com.evdarix.lib.mlkc.operations.base.KCOperation
import com.evdarix.lib.mlkc.operations.base.KcOperationStatus
import com.evdarix.lib.mlkc.utilities.logger.Log
import com.evdarix.mlks.R
import com.evdarix.mlks.core.KSRootActivity
import com.evdarix.mlks.module.login.models.LoginMailItemModel
import com.evdarix.mlks.module.login.usecase.LoginUseCase
import com.evdarix.mlks.utils.loginMember

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

/**
 * rootActivity supplies the popup strings and messages, and is also where the V4 logins are sent.
 */
class LoginMailInteractor(
    val rootActivity: KSRootActivity,
    private val authConfiguration: IAuthConfiguration,
    private val loginUseCase: LoginUseCase,
) {
    // region Properties ------------------------------------------------------------------------------------------------

    val TAG = LoginMailInteractor::class.java.simpleName

    // endregion


    // region Accessors -------------------------------------------------------------------------------------------------

    /**
     * Get login item model
     */
    fun getLoginItem(): LoginMailItemModel = LoginMailItemModel(
        descriptionEnabled = authConfiguration.loginMethod != LoginMethod.OAUTH2_V5,
        identifierEnabled = authConfiguration.loginMethod != LoginMethod.OAUTH2_V5,
        passwordEnabled = this.isPasswordEnabled(),
        resetPasswordVisible = this.isResetPasswordEnabled()
    )

    /**
     * Login method
     */
    fun getLoginMethod(): LoginMethod = authConfiguration.loginMethod

    /**
     * Reset password url
     */
    fun getResetPasswordUrl(): String = authConfiguration.forgotPasswordUrl ?: ""

    /**
     * Is the password option enabled
     */
    fun isPasswordEnabled(): Boolean =
        authConfiguration.loginMethod == LoginMethod.LOGIN_PASSWORD_V4 || authConfiguration.loginMethod == LoginMethod.LOGIN_PASSWORD_V5

    /**
     * Is the reset password option enabled
     */
    fun isResetPasswordEnabled(): Boolean = authConfiguration.forgotPasswordUrl != null

    // endregion


    // region Login -----------------------------------------------------------------------------------------------------

    @SuppressLint("CheckResult")
    fun loginWithPasswordV5(login: String, password: String) {
        // Whitespace-only input counts as blank. The check returns before any event is emitted, so
        // an empty form never produces a STARTED event without a matching outcome.
        if (login.isBlank() || password.isBlank()) {
            rootActivity.showMessage(
                rootActivity.getString(R.string.ks_core_popup_error_title),
                rootActivity.getString(R.string.ks_core_popup_fail_authentication_text)
            )
            return
        }

        // Login
        RemoteV4Repository
            .emitEvent(KCOperation.AUTHENTICATE_MEMBER, KcOperationStatus.STARTED)
            // login
            .andThen(loginUseCase.loginMemberV5(login, password))
            .andThen(RemoteV4Repository.emitEvent(KCOperation.AUTHENTICATE_MEMBER, KcOperationStatus.SUCCEEDED))
            .onErrorResumeNext {
                // The failure is reported to the repository first and then rethrown unchanged, so
                // the subscriber's error callback still receives the original throwable.
                RemoteV4Repository.emitError(KCOperation.AUTHENTICATE_MEMBER, it)
                    .andThen(Completable.error(it))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // onLoginSucceeded is empty, so on success nothing happens here beyond the
                // SUCCEEDED event emitted upstream.
                onLoginSucceeded()
            }, {
                onLoginError(it)
            })
    }

    /**
     * Log in with password
     */
    fun loginWithPasswordV4(identifier: String, password: String) {
        // Unlike the V5 path, blank input is not checked here before it is handed on.
        rootActivity.loginMember(identifier, password)
    }

    /**
     * Log in with subscriber number
     */
    fun loginWithSubscriberNumberV4(identifier: String) {
        // A subscriber-number login reuses the password login with an empty password.
        rootActivity.loginMember(identifier, "")
    }

    /**
     * Login is ok, nothing to do
     */
    private fun onLoginSucceeded() {
    }

    /**
     * Login has failed
     */
    private fun onLoginError(exception: Throwable) {
        // For an HttpException the status code, message and response are logged; any other error
        // logs only its message.
        if (exception is HttpException) {
            Log.e("Login failed with HttpException", "code :: ${exception.code()}  || message :: ${exception.message()} || response :: ${exception.response()}")
        } else {
            Log.e("Login failed with Exception", "message :: ${exception.message}")
        }

        // Whatever the error, the member sees the same popup as for blank input.
        rootActivity.showMessage(
            titleResId = R.string.ks_core_popup_error_title,
            messageResId = R.string.ks_core_popup_fail_authentication_text
        )
    }

    // endregion

}
