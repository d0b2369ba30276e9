/*
 * Gson maps this carousel reply; every level is nullable, so a missing key leaves null instead of
 * failing the parse.
 */
package com.evdarix.networking.v4.model.dto.carousel

/**
 * A carousel document: {"slides":[{"images":{"largeScreen":{"backgroundUrl","foregroundUrl"},
 * "smallScreen":{…}},"action"}]}.
 */
data class CarouselResponse(val slides: List<Slide>?) {
    /**
     * action is kept as the raw string the server sends.
     */
    data class Slide(val images: Images?, val action: String?)

    data class Images(val largeScreen: ScreenImages?, val smallScreen: ScreenImages?)

    data class ScreenImages(val backgroundUrl: String?, val foregroundUrl: String?)
}
