/*
 * Runs the web sign-in inside a dialog. onCreate builds the view model from the application's
 * dependencies, and it must exist before onViewCreated uses it. onViewCreated then installs a
 * WebView client that catches callback URLs and asks for the login form URL on an IO thread, which
 * opens on the main thread. A caught callback hides the page and hands its URI to the view model.
 * On success the dialog closes and AUTHENTICATE_MEMBER SUCCEEDED is emitted. A
 * CancellationException closes the dialog silently, and any other error shows the
 * authentication-failure popup before closing.
 */
package com.evdarix.mlks.module.login

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evdarix.dependencyinjection.repository.remoteV4.RemoteV4Repository
import com.evdarix.lib.mlkc.operations.base.KCOperation
import com.evdarix.lib.mlkc.operations.base.KcOperationStatus
import com.evdarix.mlks.R
import com.evdarix.mlks.core.KSApplication
import com.evdarix.mlks.module.base.KSBaseWebViewDialogFragment
import com.evdarix.mlks.module.login.contract.SsoLoginContract
import com.evdarix.mlks.module.login.viewmodel.SsoLoginViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CancellationException

/**
 * Web sign-in: shows the sign-in page and catches its end on the app's examplereader:// callback,
 * which logs the member in (or, for examplereader://cancel, just closes).
 */
@SuppressLint("CheckResult")
class SsoLoginFragment : KSBaseWebViewDialogFragment(), SsoLoginContract.View {

    companion object {
        val TAG: String = SsoLoginFragment::class.java.simpleName
        const val CALLBACK_SCHEME = "examplereader://"
    }

    private lateinit var viewModel: SsoLoginContract.ViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dependencies = (requireActivity().application as KSApplication).dependencies
        viewModel = SsoLoginViewModel(dependencies.credentialsRepository, dependencies.memberRepository, dependencies.rightsRepository)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If webView is null no client is installed, yet onLoginStart below still runs.
        webView?.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Other URLs return false, so the WebView loads them itself; a callback is
                // consumed with true, so the WebView never tries to open the custom scheme.
                if (!url.startsWith(CALLBACK_SCHEME)) return false
                onLoginResult(Uri.parse(url))
                return true
            }
        }
        // Called without an argument, so the form URL is asked for with externalParameters at its
        // default.
        onLoginStart()
    }

    override fun onLoginStart(externalParameters: String?) {
        viewModel.getLoginFormUrl(externalParameters)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::openUrl, ::showErrorMessage)
    }

    override fun openUrl(url: String) = setURL(url)

    override fun onLoginResult(resultUri: Uri?) {
        showLoading()
        // The sign-in closes before its success is told: the account screen then leaves, and this dialog with it.
        viewModel.onLoginResult(resultUri)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { onLoginSucceed() }
            .andThen(RemoteV4Repository.emitEvent(KCOperation.AUTHENTICATE_MEMBER, KcOperationStatus.SUCCEEDED))
            .subscribe({}, { if (it is CancellationException) onCancelClicked() else showErrorMessage(it) })
    }

    override fun showLoading() {
        // INVISIBLE rather than GONE keeps the dialog's size while the result is processed.
        webView?.visibility = View.INVISIBLE
    }

    override fun onLoginSucceed() = goToBack()

    override fun onCancelClicked() = goToBack()

    /**
     * Allowing state loss lets the dialog close from asynchronous callbacks that may arrive after
     * the activity has saved its state.
     */
    override fun goToBack() = dismissAllowingStateLoss()

    override fun showErrorMessage(throwable: Throwable) {
        // The popup goes through the root activity only while one is attached; the throwable's own
        // text is not shown.
        mRootActivity?.showMessage(titleResId = R.string.ks_core_popup_error_title, messageResId = R.string.ks_core_popup_fail_authentication_text)
        goToBack()
    }
}
