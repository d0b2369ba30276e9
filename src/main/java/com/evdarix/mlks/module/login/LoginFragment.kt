/*
 * Builds the login list from three item kinds. The form item comes from the mail interactor; the
 * section and link items come from the manage-account interactor, added only when it is enabled.
 * The login button dispatches on the configured login method, and the reset-password and
 * manage-account links open their URLs in a web view dialog shown in the child fragment manager.
 */
package com.evdarix.mlks.module.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdarix.lib.mlkc.model.authentication.LoginMethod
import com.evdarix.mlks.R
import com.evdarix.mlks.core.KSApplication
import com.evdarix.mlks.databinding.LoginFragmentBinding
import com.evdarix.mlks.module.base.KSFragment
import com.evdarix.mlks.module.base.KSWebViewDialogFragment
import com.evdarix.mlks.module.login.interactors.LoginMailInteractor
import com.evdarix.mlks.module.login.interactors.LoginManageAccountInteractor
import com.evdarix.mlks.module.login.items.LoginAdapter
import com.evdarix.mlks.module.login.items.LoginLinkItem
import com.evdarix.mlks.module.login.items.LoginMailItem
import com.evdarix.mlks.module.login.items.LoginSectionItem
import com.evdarix.mlks.module.login.models.LoginLinkItemModel
import com.evdarix.mlks.module.login.models.LoginMailItemModel
import com.evdarix.mlks.module.login.models.LoginSectionItemModel
import com.evdarix.mlks.module.login.usecase.LoginUseCase

/**
 * The login screen: the form of the configured login method, then the manage-account section and
 * link when the configuration gives a URL.
 */
class LoginFragment : KSFragment() {

    companion object {
        fun newInstance() = LoginFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LoginFragmentBinding.inflate(inflater, container, false)
        // The login repositories all come from the application's dependencies.
        val dependencies = (rootActivity.application as KSApplication).dependencies
        val mailInteractor = LoginMailInteractor(
            rootActivity, dependencies.authConfiguration,
            LoginUseCase(dependencies.credentialsRepository, dependencies.memberRepository, dependencies.rightsRepository)
        )
        val manageAccountInteractor = LoginManageAccountInteractor(rootActivity, mConfiguration)

        // The login form is always the first row.
        val items = mutableListOf<LoginAdapter.ItemData>(mailInteractor.getLoginItem().toData(mailInteractor))
        // The section item is optional, so the link can appear without a section title.
        if (manageAccountInteractor.isEnabled()) {
            manageAccountInteractor.getSectionItem()?.let { items += it.toData() }
            // The link's dialog takes the link's button text as its title.
            items += manageAccountInteractor.getItem().toData { openUrl(manageAccountInteractor.getUrl(), it.buttonText) }
        }
        binding.accountFragmentRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.accountFragmentRecyclerView.adapter = LoginAdapter(items)
        return binding.root
    }

    override fun getTitle(context: Context): String = context.getString(R.string.ks_account_title)

    /**
     * Hints are left null, so the form uses its own defaults.
     */
    private fun LoginMailItemModel.toData(interactor: LoginMailInteractor) = LoginMailItem.Data(
        isDescriptionEnabled = descriptionEnabled,
        isIdentifierEnabled = identifierEnabled,
        isPasswordEnabled = passwordEnabled,
        isResetPasswordVisible = resetPasswordVisible,
        identifierHint = null,
        passwordHint = null,
        loginClickListener = { identifier, password ->
            when (interactor.getLoginMethod()) {
                LoginMethod.OAUTH2_V5 -> SsoLoginFragment().show(childFragmentManager, SsoLoginFragment.TAG)
                LoginMethod.LOGIN_PASSWORD_V5 -> interactor.loginWithPasswordV5(identifier, password)
                LoginMethod.LOGIN_PASSWORD_V4 -> interactor.loginWithPasswordV4(identifier, password)
                LoginMethod.SUBSCRIBER_NUMBER_V4 -> interactor.loginWithSubscriberNumberV4(identifier)
            }
        },
        resetPasswordClickListener = { openUrl(interactor.getResetPasswordUrl(), getString(R.string.ks_account_title)) }
    )

    private fun LoginSectionItemModel.toData() = LoginSectionItem.Data(title)

    private fun LoginLinkItemModel.toData(onClick: (LoginLinkItemModel) -> Unit) =
        LoginLinkItem.Data(description, buttonText) { onClick(this) }

    /**
     * Shown in the child fragment manager without a tag.
     */
    private fun openUrl(url: String, title: String) =
        KSWebViewDialogFragment.newInstance(url, title).show(childFragmentManager, null)
}
