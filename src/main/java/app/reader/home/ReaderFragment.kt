/*
 * Builds a horizontal list of cards from two parallel string arrays, wires both buttons to leave
 * the tutorial, and records in preferences that it was shown.
 */
package app.reader.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ReaderTutorialsFragmentBinding
import app.databinding.ReaderTutorialsItemBinding
import app.render.getPreferences
import com.evdarix.onereader.R
import com.evdarix.onereader.data.SharedPrefKeys
import com.evdarix.onereader.utils.hide

/**
 * The reader tutorial, added over the page reader on its first open: a list of cards with skip
 * and close. Showing it stores SharedPrefKeys.TUTORIAL_DISPLAYED, so the page reader does not
 * add it again.
 */
class ReaderFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ReaderTutorialsFragmentBinding.inflate(inflater, container, false)
        binding.tutorialRecycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // The snap helper stops scrolling on one card at a time, which turns the horizontal list
        // into a pager.
        PagerSnapHelper().attachToRecyclerView(binding.tutorialRecycler)
        binding.tutorialRecycler.adapter = TutorialAdapter(
            resources.getStringArray(R.array.or_tutorial_titles),
            resources.getStringArray(R.array.or_tutorial_descriptions)
        )
        // Close and skip do the same thing: each pops the parent fragment manager's back stack.
        binding.closeButton.setOnClickListener { parentFragmentManager.popBackStack() }
        binding.skipButton.setOnClickListener { parentFragmentManager.popBackStack() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The flag is written on every view creation, not only the first; apply saves it
        // asynchronously.
        requireContext().getPreferences().edit().putBoolean(SharedPrefKeys.TUTORIAL_DISPLAYED.key, true).apply()
    }

    private class TutorialHolder(val binding: ReaderTutorialsItemBinding) : RecyclerView.ViewHolder(binding.root)

    private class TutorialAdapter(val titles: Array<String>, val descriptions: Array<String>) :
        RecyclerView.Adapter<TutorialHolder>() {
        /**
         * The count comes from the titles alone. The descriptions array must therefore be at least
         * as long, or binding a later card throws ArrayIndexOutOfBoundsException.
         */
        override fun getItemCount() = titles.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            TutorialHolder(ReaderTutorialsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: TutorialHolder, position: Int) = with(holder.binding) {
            // The position is shown 1-based beside the total: the third of five cards passes 3 and
            // 5 to the format string.
            tutorialSurtitle.text = root.context.getString(R.string.or_tutorial_surtitle, position + 1, titles.size)
            tutorialTitle.text = titles[position]
            tutorialDescription.text = descriptions[position]
            // The subtitle and the available-articles views are hidden on every card.
            tutorialSubtitle.hide()
            availableArticles.hide()
        }
    }

    companion object {
        fun newInstance() = ReaderFragment()
    }
}
