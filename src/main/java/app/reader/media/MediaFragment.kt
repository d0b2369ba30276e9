/*
 * Reads a media URI and a video flag from its arguments, plays the URI in a VideoView with a
 * MediaController, and stops playback and drops the binding when the view is destroyed.
 */
package app.reader.media

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.databinding.VideoFragmentBinding

/**
 * Plays a video or audio box's local file over the reader. The close button pops it.
 */
class MediaFragment : Fragment() {

    private var binding: VideoFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        VideoFragmentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding ?: return
        val isVideo = requireArguments().getBoolean(ARG_IS_VIDEO)
        // One controller serves both video and audio; show(0) keeps it visible until it is hidden
        // explicitly.
        val controller = MediaController(requireContext())
        binding.videoView.setMediaController(controller)
        // Audio has no picture to tap, so its controls stay shown.
        binding.videoView.setOnPreparedListener { if (!isVideo) controller.show(0) }
        binding.videoView.setVideoURI(requireArguments().getParcelable(ARG_URI))
        // Start is called right after setting the URI; VideoView defers actual playback until the
        // media is prepared.
        binding.videoView.start()
        binding.closeButton.setOnClickListener { parentFragmentManager.popBackStack() }
    }

    override fun onDestroyView() {
        // Playback is stopped before the binding is cleared, since the view cannot be reached
        // afterwards.
        binding?.videoView?.stopPlayback()
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_URI = "uri"
        private const val ARG_IS_VIDEO = "is_video"

        fun newInstance(uri: Uri, isVideo: Boolean) = MediaFragment().apply {
            // The Uri is stored as a Parcelable, which is how onViewCreated reads it back.
            arguments = bundleOf(ARG_URI to uri, ARG_IS_VIDEO to isVideo)
        }
    }
}
