/*
 * Receives images, title and description through newIntent's extras, sets the texts and shows the
 * images in a horizontal RecyclerView that snaps one item at a time. Each item is a zoomable image
 * that Glide loads from its string path or URL. The close button finishes the activity.
 */
package com.evdarix.onereader.feature.image

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SlideshowActivityBinding
import app.databinding.ZoomableImageBinding
import com.bumptech.glide.Glide

/**
 * A slideshow box's images in a horizontal list, one per screen, with its title and caption.
 */
class SlideShowActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = SlideshowActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.title.text = intent.getStringExtra(EXTRA_TITLE)
        // A missing extra gives null, which leaves the text empty.
        binding.caption.text = intent.getStringExtra(EXTRA_DESCRIPTION)
        binding.closeButton.setOnClickListener { finish() }
        binding.imagesRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // PagerSnapHelper settles each fling on a single item, giving page-by-page browsing.
        PagerSnapHelper().attachToRecyclerView(binding.imagesRecycler)
        // orEmpty gives an empty list when the extra is missing, so the list shows nothing instead
        // of failing.
        binding.imagesRecycler.adapter = ImageAdapter(intent.getStringArrayListExtra(EXTRA_IMAGES).orEmpty())
    }

    private class ImageHolder(val binding: ZoomableImageBinding) : RecyclerView.ViewHolder(binding.root)

    private class ImageAdapter(val images: List<String>) : RecyclerView.Adapter<ImageHolder>() {
        override fun getItemCount() = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ImageHolder(ZoomableImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ImageHolder, position: Int) {
            // Glide.with on the view ties the load to that view's lifecycle, and into on a
            // recycled holder cancels its earlier load first.
            Glide.with(holder.binding.zoomView).load(images[position]).into(holder.binding.zoomView)
        }
    }

    companion object {
        private const val EXTRA_IMAGES = "images"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_DESCRIPTION = "description"

        /**
         * Copies the list into an ArrayList because putStringArrayListExtra needs that type; the
         * extra keys are private to this class, and onCreate reads the same keys back.
         */
        fun newIntent(context: Context, imageList: List<String>, title: String?, description: String?) =
            Intent(context, SlideShowActivity::class.java)
                .putStringArrayListExtra(EXTRA_IMAGES, ArrayList(imageList))
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_DESCRIPTION, description)
    }
}
