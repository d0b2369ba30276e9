/*
 * Each row's layout resource id doubles as its view type, so the id chosen in getItemViewType is
 * the one inflated in onCreateViewHolder. The mail and link layouts map to their own holders, and
 * any other layout falls back to LoginSectionItem. Every holder receives the base ItemData in
 * bind.
 */
package com.evdarix.mlks.module.login.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.mlks.R

/** The login screen's rows; each row's layout picks its holder. */
class LoginAdapter(private val items: List<ItemData>) : RecyclerView.Adapter<LoginAdapter.ViewHolder>() {

    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(data: ItemData)
    }

    /**
     * Subclasses add each row's data; layout alone decides which holder is built.
     */
    open class ItemData(@LayoutRes val layout: Int)

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].layout

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.login_mail_view -> LoginMailItem(view)
            R.layout.login_link_view -> LoginLinkItem(view)
            else -> LoginSectionItem(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])
}
