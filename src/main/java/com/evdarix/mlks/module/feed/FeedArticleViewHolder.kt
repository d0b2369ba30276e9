/*
 * Holds the views of one article card and styles them once, when the holder is created, from the
 * app configuration's typefaces and colours; any value the configuration leaves null keeps the
 * layout's own style.
 */
package com.evdarix.mlks.module.feed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdarix.mlks.R
import com.evdarix.mlks.config.KSConfiguration

class FeedArticleViewHolder(configuration: KSConfiguration, view: View) : RecyclerView.ViewHolder(view) {
    val textDate: TextView = view.findViewById(R.id.date)
    val textTitle: TextView = view.findViewById(R.id.title)
    val textSurtitle: TextView = view.findViewById(R.id.surtitle)
    /**
     * Nullable because findViewById returns null when the inflated layout lacks this id, so every
     * use goes through safe calls.
     */
    val textAbstract: TextView? = view.findViewById(R.id.description2)
    val picture: ImageView = view.findViewById(R.id.picture)
    val banner: View = view.findViewById(R.id.banner)
    val playIcon: View? = view.findViewById(R.id.video_play)

    init {
        configuration.rssRegularTypeface(view.context)?.let(textDate::setTypeface)
        configuration.rssTitleTypeface(view.context)?.let(textTitle::setTypeface)
        configuration.rssSurtitleTypeface(view.context)?.let(textSurtitle::setTypeface)
        if (configuration.rssLightTypeface(view.context) != null)
            textAbstract?.typeface = configuration.rssLightTypeface(view.context)

        // Each colour value is converted to an Int before it is applied as the text colour.
        configuration.rssDateColor(view.context)?.let{
            textDate.setTextColor(it.toInt())
        }
        configuration.rssTitleColor(view.context)?.let{
            textTitle.setTextColor(it.toInt())
        }
        configuration.rssSurtitleColor(view.context)?.let{
            textSurtitle.setTextColor(it.toInt())
        }
        configuration.rssAbstractColor(view.context)?.let{
            textAbstract?.setTextColor(it.toInt())
        }
    }
}
