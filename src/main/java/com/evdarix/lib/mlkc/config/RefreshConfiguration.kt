package com.evdarix.lib.mlkc.config

/**
 * What the background refresh reloads after the catalog: carousels (when a carousel URL is set), tags
 * (when a tag CMS is set), and with lazy loading the issues of the versions the user reads.
 */
data class RefreshConfiguration(
    val carouselUrl: String? = null,
    val tagCmsUrl: String? = null,
    val lazyLoadingEnabled: Boolean = false,
    val shouldShowAutoDownloadLastIssueTitlePicker: Boolean = false,
)
