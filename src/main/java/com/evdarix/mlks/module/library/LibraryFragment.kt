/*
 * Lists the releases found on disk in a two-line list and hides the filter buttons. It shows the
 * empty message when there are none and posts the local-library event. The binding is kept only
 * while the view exists. A tap on a row opens that release in the reader at page 1.
 */
package com.evdarix.mlks.module.library

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.lib.mlkc.model.KCIssueRelease
import com.evdarix.mlks.R
import com.evdarix.mlks.core.events.KSEvent
import com.evdarix.mlks.core.reader.openReader
import com.evdarix.mlks.databinding.FragmentLibraryPageBinding
import com.evdarix.mlks.module.base.KSFragment
import java.text.DateFormat

/**
 * The local library: the issue releases present on the device, each with its title and date; a
 * tap opens it in the reader.
 */
class LibraryFragment : KSFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep a destroyed
     * view.
     */
    private var binding: FragmentLibraryPageBinding? = null

    override fun getTitle(context: Context): String = context.getString(R.string.ks_library_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentLibraryPageBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The disk is read again each time the view is created.
        val releases = LocalLibrary.releases(requireContext())
        binding?.apply {
            fragmentLibraryPageFilterButtonContainer.visibility = View.GONE
            // The empty message shows only when no release folder was found.
            fragmentLibraryPageEmpty.visibility = if (releases.isEmpty()) View.VISIBLE else View.GONE
            fragmentLibraryPageIssues.layoutManager = LinearLayoutManager(requireContext())
            fragmentLibraryPageIssues.adapter = ReleasesAdapter(releases)
        }
        // The event carries no info map.
        rootActivity.getKSEvents().onNext(KSEvent(KSEvent.Event.LIBRARY_PRESENT_LOCAL, null))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private inner class ReleasesAdapter(val releases: List<KCIssueRelease>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Long date style in the device's default locale.
         */
        private val dateFormat = DateFormat.getDateInstance(DateFormat.LONG)

        /**
         * Rows use the platform's two-line list item.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val release = releases[position]
            val issue = release.parentIssue
            // A release without a parent issue shows blank texts.
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = issue?.name
            // The date stays blank when the material lacks a full year, month and day.
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = issue?.publicationDate?.let { dateFormat.format(it) }
            // No page is given, so the reader opens at page 1.
            holder.itemView.setOnClickListener { rootActivity.openReader(release) }
        }

        override fun getItemCount() = releases.size
    }
}
