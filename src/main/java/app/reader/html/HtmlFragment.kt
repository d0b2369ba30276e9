/*
 * Reads a folder path and a file name from its arguments, joins them into a file URI and loads it
 * in a WebView with JavaScript on. It hides the progress bar when the page finishes, and holds the
 * binding only while the view exists.
 */
package app.reader.html

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.databinding.HtmlFragmentBinding
import com.evdarix.onereader.data.product.HTMLBox
import com.evdarix.onereader.utils.hide
import java.io.File

/**
 * Shows an HTML box's local entry page (box.file inside the folder box.url) over the reader.
 */
class HtmlFragment : Fragment() {

    private var binding: HtmlFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        HtmlFragmentBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a binding there is no view to set up, so nothing is configured.
        val binding = binding ?: return
        binding.toolbar.closeButton.setOnClickListener { parentFragmentManager.popBackStack() }
        binding.webView.settings.javaScriptEnabled = true
        // Local pages load from file: URIs, which WebView refuses by default since API 30.
        binding.webView.settings.allowFileAccess = true
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // This reads the fragment's field rather than the local copy, so a page that
                // finishes after onDestroyView finds null and does nothing.
                this@HtmlFragment.binding?.progressBar?.hide()
            }
        }
        val args = requireArguments()
        // Both arguments must be present, or the !! throws. A fragment built through newInstance
        // always has them. The file name is resolved under the folder path before being turned
        // into a URI.
        binding.webView.loadUrl(Uri.fromFile(File(args.getString(ARG_URL)!!, args.getString(ARG_FILE)!!)).toString())
    }

    override fun onDestroyView() {
        // Cleared so the fragment keeps no view references once its view is destroyed.
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val ARG_URL = "url"
        private const val ARG_FILE = "file"

        fun newInstance(box: HTMLBox) = HtmlFragment().apply {
            arguments = bundleOf(ARG_URL to box.url, ARG_FILE to box.file)
        }
    }
}
