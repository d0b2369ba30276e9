/*
 * Drives TextToSpeechController through Robolectric's TextToSpeech shadow. A two-line text in
 * French is reported as LOADING, STARTED and COMPLETED, and it reaches the engine as one utterance
 * per line. A later speak that is stopped ends in STOPPED, and release then shuts down the engine
 * made for the first speak.
 */
package tts

import android.speech.tts.TextToSpeech
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.repository.BaseListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class TextToSpeechControllerTest {

    @Test
    fun speakReportsEachStateAndStopEndsIt() {
        val states = mutableListOf<TextToPlayState>()
        val listener = object : BaseListener<TextToPlayState> {
            override fun onSuccessListener(result: TextToPlayState) { states += result }
        }
        val controller = TextToSpeechController()
        controller.speak(RuntimeEnvironment.getApplication(), "city budget approved.\nschools receive new funds.\n", "fr", listener)
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Reporting a successful init by hand lets the controller go on from loading to speaking.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(TextToPlayState.LOADING, TextToPlayState.STARTED, TextToPlayState.COMPLETED), states)
        // The trailing newline adds no empty utterance, so only the two lines are spoken.
        assertEquals(listOf("city budget approved.", "schools receive new funds."), tts.spokenTextList)
        assertEquals("fr", tts.currentLanguage.language)

        states.clear()
        // Both the null language and the stop called before the looper runs still leave STOPPED as
        // the listener's last state.
        controller.speak(RuntimeEnvironment.getApplication(), "again.", null, listener)
        controller.stop()
        ShadowLooper.idleMainLooper()
        assertEquals(TextToPlayState.STOPPED, states.last())
        controller.release()
        assertEquals(true, tts.isShutdown)
    }
}
