/*
 * Carries one app event: a kind taken from the Event enum plus an optional map of extra values
 * keyed by name. Observers switch on the kind and cast the map's values to the types they expect.
 * For the reader events handled by the stats observer, the map must hold a KCIssueRelease under
 * "release", along with an event-specific key such as "page", "article", "link", "slideshow" or
 * "video".
 */
package com.evdarix.mlks.core.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/************
 *
 * Single app event with related infos
 *
 */
public class KSEvent {

    /**
     * Kinds of events grouped by app area, named in the order the groups appear below: lifecycle,
     * presentation, core manager, library, settings, reader, titles, deeplink, RSS, tutorial,
     * article reader and TTS. The last three groups mix UPPER_CASE and CamelCase names, so any
     * code matching on the name() string must use each constant exactly as written.
     */
    public enum Event {

        //
        // LIFECYCLE
        //
        APP_FIRST_START,    // App is starting
        APP_CREATE,         // App is starting
        APP_N_LAUNCH,       // App is starting
        APP_START,          // App is starting
        APP_RESUME,         // App is starting
        APP_PAUSE,          // App is going to background
        APP_STOP,           // App is going to background
        APP_ON_BACK_PRESSED,// App is going to background due to a back pressed

        //
        // PRESENTATION
        //
        KIOSK_PRESENT_CATALOG,
        KIOSK_PRESENT_OFFERS,
        KIOSK_PRESENT_CATEGORY,
        KIOSK_PRESENT_KIOSK,
        KIOSK_PRESENT_TITLE,
        KIOSK_PRESENT_ISSUE,
        KIOSK_PRESENT_VERSION,

        KIOSK_OPEN_DRAWER,

        CORE_PRESENT_LOGIN,
        CORE_PRESENT_ACCOUNT,
        CORE_PRESENT_SETTINGS,
        CORE_PRESENT_ABOUT,
        CORE_PRESENT_READER,

        //
        // CORE MANAGER
        //
        CORE_START_DOWNLOAD,
        CORE_FAIL_DOWNLOAD,
        CORE_PAUSE_DOWNLOAD,
        CORE_FINISH_DOWNLOAD,
        CORE_START_PURCHASE_ISSUE,
        CORE_CANCEL_PURCHASE_ISSUE,
        CORE_FAIL_PURCHASE_ISSUE,
        CORE_FINISH_PURCHASE_ISSUE,
        CORE_START_PURCHASE_TERM,
        CORE_CANCEL_PURCHASE_TERM,
        CORE_FAIL_PURCHASE_TERM,
        CORE_FINISH_PURCHASE_TERM,
        CORE_FINISH_LOGIN,
        CORE_FAIL_LOGIN,
        CORE_FINISH_LOGOUT,

        CORE_CANCELLED_LOGIN,

        LIBRARY_PRESENT_LOCAL,
        LIBRARY_PRESENT_REMOTE,
        LIBRARY_DELETE_ISSUE,

        SETTINGS_ADD_AUTODOWNLOAD_TITLE,
        SETTINGS_REMOVE_AUTODOWNLOAD_TITLE,

        //
        // READER
        //
        READER_OPEN,
        READER_CLOSE,
        READER_MOVE_TO_PAGE,
        READER_OPEN_ARTICLE,
        READER_SWIPE_ARTICLE,
        READER_OPEN_SLIDESHOW,
        READER_OPEN_VIDEO,
        READER_OPEN_LINK,
        READER_OPEN_HTML5,

        //
        // TITLES
        //
        CATALOG_ON_CLICK_TITLE,
        CATALOG_ON_CLICK_CATEGORY_DETAIL,
        CATEGORY_DETAIL_ON_CLICK_TITLE,
        CATALOG_ON_CLICK_FAVORITE,

        TITLE_ON_CLICK_FRONT_ISSUE_VIEW,
        TITLE_ON_CLICK_OTHER_ISSUE,
        TITLE_ON_CLICK_PREVIEW,
        TITLE_ON_CLICK_SUMMARY,

        SEARCH_TITLE_ON_CLICK_TITLE,

        //
        // DEEPLINK
        //
        DEEPLINK_TITLE,

        //
        // RSS
        //
        RSS_FEED,
        RSS_FEED_ARTICLE,

        //
        // TUTO
        //
        TUTO_OPEN,

        //
        // ARTICLE READER
        //
        ArticleReaderSettingUpdated,
        ArticleShared,

        //
        // TTS
        //
        TTS_STARTED
    }

    /**
     * Final, so an event's kind cannot change after it is built.
     */
    public final Event event;
    /**
     * May be null. The field is final, but it holds the caller's map as passed, so later changes
     * made through that map reference show up here.
     */
    public final Map<String, Object> infos;

    public KSEvent(@NonNull Event event, @Nullable Map<String, Object> infos) {
        this.event = event;
        this.infos = infos;
    }

    /**
     * The kind the observers switch on.
     */
    public Event getEvent() {
        return event;
    }

    /**
     * Returns null for events built without extra values, so callers that read keys from it need
     * events that carry a map.
     */
    public Map<String, Object> getInfos() {
        return infos;
    }
}
