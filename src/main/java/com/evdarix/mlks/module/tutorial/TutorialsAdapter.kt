/*
 * Uses each tutorial's layout id as its view type and inflates that layout directly. The holder
 * keeps no state: binding passes the inflated item view to the tutorial's own bind, which fills
 * it. Two tutorials sharing a layout can therefore reuse each other's holders.
 */
package com.evdarix.mlks.module.tutorial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.lib.mlkc.model.Tutorial

/**
 * One ViewPager2 page per tutorial: its layout, filled by its bind lambda.
 */
class TutorialsAdapter(private val tutorials: ArrayList<Tutorial>) : RecyclerView.Adapter<TutorialsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemViewType(position: Int) = tutorials[position].layout

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = tutorials[position].bind(holder.itemView)

    override fun getItemCount() = tutorials.size
}
