/*
 * Builds the member page in code, with no layout file. It shows a line naming the signed-in member
 * and a button that starts the logout in the background.
 */
package com.evdarix.mlks.module.account

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.evdarix.lib.mlkc.model.KCMember
import com.evdarix.mlks.R
import com.evdarix.mlks.core.KSApplication
import com.evdarix.mlks.module.base.KSFragment
import io.reactivex.schedulers.Schedulers

/** The member page: who is signed in, and the sign-out button. */
class KSMemberInfoFragment : KSFragment() {

    /**
     * The logout's subscription is not kept, which this lint suppression allows.
     */
    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Null when nobody is signed in; the text then falls back as below.
        val member = KCMember.getMainAuthenticatedMember()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(TextView(context).apply {
            id = R.id.ks_member_info_text
            // Uses the login, or the mid when there is no login, or nothing when there is no
            // member.
            text = getString(R.string.ks_member_connected_as, member?.login ?: member?.mid ?: "")
        })
        root.addView(Button(context).apply {
            id = R.id.ks_member_logout_button
            setText(R.string.ks_member_logout)
            // The logout runs on the IO scheduler; success and error are both ignored here.
            setOnClickListener {
                // The account dialog hears LOGOUT_MEMBER through RemoteV4Repository.
                (rootActivity.application as KSApplication).dependencies.loginRepository.logout()
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {})
            }
        })
        return root
    }

    override fun getTitle(context: Context): String = context.getString(R.string.ks_account_title)
}
