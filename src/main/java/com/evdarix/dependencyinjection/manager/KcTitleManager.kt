package com.evdarix.dependencyinjection.manager

import androidx.preference.PreferenceManager
import com.evdarix.lib.mlkc.context.KCContext
import com.evdarix.lib.mlkc.model.KCTitle
import com.evdarix.lib.mlkc.utilities.Utils
import com.evdarix.networking.v4.model.dto.title.TitleV4Response
import io.realm.Realm

/** The catalog's titles in the store. */
object KcTitleManager {

    /** Default preferences key: the mids of the titles picked for the automatic download of their last issue. */
    const val AUTO_DOWNLOAD_TITLES = "autoDownloadTitles"

    fun removeAllTitlesFromCatalog(realm: Realm) = realm.delete(KCTitle::class.java)

    fun createOrUpdateRealmTitle(realm: Realm, response: TitleV4Response, order: Int): KCTitle =
        (realm.where(KCTitle::class.java).equalTo("mid", response.mid).findFirst() ?: realm.createObject(KCTitle::class.java)).apply {
            mid = response.mid
            name = response.name
            this.order = order
        }

    /** The titles whose last issue is downloaded by itself: those picked when a picker is shown, else all. */
    fun getTitlesForAutoDownload(kcContext: KCContext, shouldShowPicker: Boolean): Iterable<KCTitle> {
        val titles = Utils.getRealmInstance().where(KCTitle::class.java).sort("order").findAll()
        if (!shouldShowPicker) return titles
        val picked = PreferenceManager.getDefaultSharedPreferences(kcContext.androidContext).getStringSet(AUTO_DOWNLOAD_TITLES, emptySet())!!
        return titles.filter { it.mid in picked }
    }
}
