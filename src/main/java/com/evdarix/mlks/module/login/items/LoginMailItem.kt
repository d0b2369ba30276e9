/*
 * Binds a LoginMailItem.Data to the login form. The Data flags show or hide the description, the
 * identifier field, the password field and the reset-password button, and optional hints override
 * the field labels. The field text is read only when a button is clicked, then passed to the
 * callbacks in Data.
 */
package com.evdarix.mlks.module.login.items

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout
import com.evdarix.mlks.R

class LoginMailItem(itemView: View) : LoginAdapter.ViewHolder(itemView) {

    // region Properties ------------------------------------------------------------------------------------------------

    private val description: TextView = itemView.findViewById(R.id.account_login_description)
    private val identifierInputLayout: TextInputLayout = itemView.findViewById(R.id.account_login_id_input_layout)
    private val identifierEditText: EditText = itemView.findViewById(R.id.login_mail_email_edit_text)
    private val passwordInputLayout: TextInputLayout = itemView.findViewById(R.id.account_login_password_input_layout)
    private val passwordEditText: EditText = itemView.findViewById(R.id.login_mail_password_edit_text)
    private val submitButton: Button = itemView.findViewById(R.id.login_mail_submit_button)
    private val resetPasswordButton: Button = itemView.findViewById(R.id.login_mail_reset_password_button)

    // endregion


    // region Inner classes ---------------------------------------------------------------------------------------------

    /** The data mapped with the view holder. */
    class Data(
        val isDescriptionEnabled: Boolean,
        val isIdentifierEnabled: Boolean,
        val isPasswordEnabled: Boolean,
        val isResetPasswordVisible: Boolean,
        val identifierHint: String?,
        val passwordHint: String?,
        val loginClickListener: (String, String) -> Unit,
        val resetPasswordClickListener: ((String) -> Unit)?
    ) : LoginAdapter.ItemData(R.layout.login_mail_view)

    // endregion


    // region Bindings --------------------------------------------------------------------------------------------------

    override fun bind(data: LoginAdapter.ItemData) {
        // Throws ClassCastException if the adapter pairs this holder with any other ItemData type.
        data as Data

        description.visibility = if (data.isDescriptionEnabled) View.VISIBLE else View.GONE

        // A null hint leaves the layout's current hint in place, which on a recycled view may be a
        // hint set by an earlier bind.
        if (data.identifierHint != null) {
            identifierInputLayout.hint = data.identifierHint
        }
        // A hidden identifier field is still read on submit, so its text, often empty, is passed
        // on.
        identifierInputLayout.visibility = if (data.isIdentifierEnabled) View.VISIBLE else View.GONE

        if (data.passwordHint != null) {
            passwordInputLayout.hint = data.passwordHint
        }
        passwordInputLayout.visibility = if (data.isPasswordEnabled) View.VISIBLE else View.GONE

        // Listeners
        submitButton.setOnClickListener {
            val identifier = identifierEditText.text.toString()
            // When the password is disabled, any text left in the hidden field is ignored and an
            // empty string is sent instead.
            val password = if (data.isPasswordEnabled) passwordEditText.text.toString() else ""

            data.loginClickListener(identifier, password)
        }

        // When the button is hidden, no new listener is set, so a listener from an earlier bind
        // stays attached to the invisible button.
        if (data.isResetPasswordVisible) {
            resetPasswordButton.visibility = View.VISIBLE
            resetPasswordButton.setOnClickListener {
                val emailOrId = identifierEditText.text.toString()
                // With a null resetPasswordClickListener, the button is visible but the click does
                // nothing.
                data.resetPasswordClickListener?.invoke(emailOrId)
            }
        } else {
            resetPasswordButton.visibility = View.GONE
        }
    }

    // endregion

}
