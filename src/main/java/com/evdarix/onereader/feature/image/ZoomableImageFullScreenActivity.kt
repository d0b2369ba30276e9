package com.evdarix.onereader.feature.image

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.databinding.ZoomableImageActivityBinding
import com.bumptech.glide.Glide

/**
 * One image full screen in a ZoomView, the end of ReaderNavigator.openZoomableImage's
 * shared-element transition.
 */
class ZoomableImageFullScreenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ZoomableImageActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.zoomView.transitionName = TRANSITION_NAME
        binding.closeButton.setOnClickListener { finishAfterTransition() }
        Glide.with(this).load(intent.getStringExtra(EXTRA_IMAGE_URL)).into(binding.zoomView)
    }

    companion object {
        /** The shared element's name, on both the tapped view and this screen's ZoomView. */
        const val TRANSITION_NAME = "zoomableImageTransition"
        private const val EXTRA_IMAGE_URL = "image_url"

        fun newIntent(context: Context, imageUrl: String?) =
            Intent(context, ZoomableImageFullScreenActivity::class.java).putExtra(EXTRA_IMAGE_URL, imageUrl)
    }
}
