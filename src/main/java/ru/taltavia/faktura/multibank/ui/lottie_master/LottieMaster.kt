/*
 * Loads the rate animation so other code can use it later. preload starts an asynchronous download
 * of a Lottie JSON file whose address is built from the request base URL. If that download fails,
 * it loads the copy bundled under raw resources instead. Whichever composition arrives is kept in
 * a companion-level field shared by every instance, and getRateLottieComposition returns null
 * until one load has finished.
 */
package ru.taltavia.faktura.multibank.ui.lottie_master

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.multibank.util.analytics.Analytics
import ru.taltavia.faktura.network.request.Request

class LottieMaster {

    /**
     * Returns at once and the result arrives later through the listeners. The file name is also
     * the cache key passed to fromUrl.
     */
    fun preload() {
        val animationFileName = "rate_animation"
        val url = getUrlForLoadAnimation(animationFileName)

        LottieCompositionFactory.fromUrl(FakturaApp.getContext(), url, animationFileName)
            .addListener { lottieComposition: LottieComposition ->
                Analytics.logEventWithInfo(RATE_ANIMATION_LOADED, url)
                rateLottieComposition = lottieComposition
            }
            .addFailureListener { _: Throwable? ->
                Analytics.logEventWithInfo(RATE_ANIMATION_NOT_LOADED, url)

                // Remote load failed, fall back to the bundled animation from the raw folder
                LottieCompositionFactory.fromRawRes(FakturaApp.getContext(), R.raw.rate_animation)
                    .addListener { lottieComposition: LottieComposition ->
                        Analytics.logEventWithInfo(
                            USE_DEFAULT_ANIMATION_INSTEAD_OF_LOADED,
                            url
                        )
                        rateLottieComposition = lottieComposition
                    }
            }
    }

    companion object {
        private var rateLottieComposition: LottieComposition? = null
        const val RATE_ANIMATION_LOADED = "rate_animation_loaded"
        const val RATE_ANIMATION_NOT_LOADED = "rate_animation_not_loaded"
        const val USE_DEFAULT_ANIMATION_INSTEAD_OF_LOADED =
            "use_default_animation_instead_of_loaded"
        const val RATE_COMPOSITION_NOT_INITIALIZED = "rate_composition_not_initialized"

        const val RATE_COMPOSITION_INITIALIZED = "rate_composition_initialized"

        /**
         * Get last loaded animation
         * @return LottieComposition
         */
        fun getRateLottieComposition(): LottieComposition? {
            return rateLottieComposition
        }

        fun setRateLottieComposition(composition: LottieComposition?) {
            rateLottieComposition = composition
        }
    }

    /**
     * @param animationFileNameWithExtension File name without extension like - rate_animation
     * @return Full path on the backend
     */
    private fun getUrlForLoadAnimation(animationFileNameWithExtension: String): String {
        return Request.getBaseUrl().substringBeforeLast("/").substringBeforeLast("/") +
                "/mobws_static/res/android/4.0/animation/" + animationFileNameWithExtension + ".json"
    }


}
