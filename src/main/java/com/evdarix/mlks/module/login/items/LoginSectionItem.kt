/*
 * Binds a LoginSectionItem.Data to a single title text view. The Data type carries its own layout
 * id, login_section_view.
 */
package com.evdarix.mlks.module.login.items

import android.view.View
import android.widget.TextView

import com.evdarix.mlks.R

class LoginSectionItem(itemView: View) : LoginAdapter.ViewHolder(itemView) {

    // region Properties ------------------------------------------------------------------------------------------------

    private val title: TextView = itemView.findViewById(R.id.login_section_title)

    // endregion


    // region Inner classes ---------------------------------------------------------------------------------------------

    /** The data mapped with the view holder. */
    class Data(val title: String) : LoginAdapter.ItemData(R.layout.login_section_view)

    // endregion


    // region Bindings --------------------------------------------------------------------------------------------------

    override fun bind(data: LoginAdapter.ItemData) {
        // Throws ClassCastException if the adapter pairs this holder with any other ItemData type.
        data as Data

        // The title is set as given, with no check for null or blank.
        title.text = data.title
    }

    // endregion

}
