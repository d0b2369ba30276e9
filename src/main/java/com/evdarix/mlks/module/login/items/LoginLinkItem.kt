/*
 * Binds a LoginLinkItem.Data to an optional description and a button. The Data type carries its
 * own layout id, login_link_view.
 */
package com.evdarix.mlks.module.login.items

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.evdarix.mlks.R

class LoginLinkItem(itemView: View) : LoginAdapter.ViewHolder(itemView) {

    // region Properties ------------------------------------------------------------------------------------------------

    private val description: TextView = itemView.findViewById(R.id.login_link_description)
    private val button: Button = itemView.findViewById(R.id.login_link_button)

    // endregion


    // region Inner classes ---------------------------------------------------------------------------------------------

    /** The data mapped with the view holder. */
    class Data(
        val description: String? = null,
        val buttonText: String,
        val buttonClickListener: () -> Unit,
    ) : LoginAdapter.ItemData(R.layout.login_link_view)

    // endregion


    // region Bindings --------------------------------------------------------------------------------------------------

    override fun bind(data: LoginAdapter.ItemData) {
        // Throws ClassCastException if the adapter pairs this holder with any other ItemData type.
        data as Data

        description.text = data.description
        // Only null hides the description; an empty string leaves it visible but blank.
        description.visibility = if (data.description != null) View.VISIBLE else View.GONE
        // An empty buttonText hides the button, but the click listener below is still attached.
        button.visibility = if (data.buttonText.isNotEmpty()) View.VISIBLE else View.GONE
        button.text = data.buttonText

        // Listeners
        button.setOnClickListener {
            // Each bind replaces the previous listener, so a recycled view only calls the current
            // data's callback.
            data.buttonClickListener()
        }
    }

    // endregion

}
