/*
 * Each speak stops the current run, then plays the text at once if the engine is ready. Otherwise
 * it keeps the play as pending and creates the engine if there is none. The engine's init callback
 * runs the pending play, or reports STOPPED if init failed. Every run captures its listener, and
 * progress callbacks are dropped once stop or a newer speak has replaced it.
 */
package tts

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.evdarix.onereader.data.article.TextToPlayState
import com.evdarix.onereader.repository.BaseListener
import java.util.Locale

/**
 * Reads a text aloud through android.speech.tts.TextToSpeech, one utterance per line (an engine
 * refuses texts longer than its input limit), and reports LOADING, STARTED, COMPLETED or STOPPED
 * to the listener on the main thread.
 */
class TextToSpeechController {

    private val handler = Handler(Looper.getMainLooper())
    private var textToSpeech: TextToSpeech? = null
    private var listener: BaseListener<TextToPlayState>? = null
    private var ready = false
    /**
     * Holds at most one deferred play; it is cleared once the engine has finished initialising and
     * by stop.
     */
    private var pending: ((TextToSpeech) -> Unit)? = null

    fun speak(context: Context, text: String, language: String?, listener: BaseListener<TextToPlayState>) {
        // Ends any earlier run, which also reports STOPPED to that run's listener.
        stop()
        this.listener = listener
        report(TextToPlayState.LOADING)
        // Blank lines are dropped: "a\n\nb" becomes two utterances, "a" and "b".
        val lines = text.lines().filter { it.isNotBlank() }
        val tts = textToSpeech
        if (tts != null && ready) {
            play(tts, lines, language)
            return
        }
        // Speaks once the engine is ready; a later speak before that replaces the text.
        pending = { play(it, lines, language) }
        if (tts == null) {
            // The application context is used so the engine does not keep an activity alive.
            textToSpeech = TextToSpeech(context.applicationContext) { status ->
                ready = status == TextToSpeech.SUCCESS
                val engine = textToSpeech
                if (ready && engine != null) pending?.invoke(engine) else report(TextToPlayState.STOPPED)
                pending = null
            }
        }
    }

    private fun play(tts: TextToSpeech, lines: List<String>, language: String?) {
        language?.let { tts.language = Locale.forLanguageTag(it) }
        // Utterance ids are line indices; with 3 lines the ids are "0" to "2" and last is "2".
        // With no lines, last is "-1".
        val last = (lines.size - 1).toString()
        val target = listener
        // Callbacks of an earlier run (after stop or a new speak) are ignored.
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {
                if (utteranceId == "0" && listener === target) report(TextToPlayState.STARTED)
            }

            override fun onDone(utteranceId: String) {
                if (utteranceId == last && listener === target) report(TextToPlayState.COMPLETED)
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String) {
                if (listener === target) report(TextToPlayState.STOPPED)
            }
        })
        // Nothing is queued for an empty text, so completion is reported directly.
        if (lines.isEmpty()) report(TextToPlayState.COMPLETED)
        lines.forEachIndexed { i, line ->
            tts.speak(line, if (i == 0) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD, null, i.toString())
        }
    }

    private fun report(state: TextToPlayState) {
        val target = listener ?: return
        // Engine callbacks arrive on other threads, so every state is posted to the main thread.
        handler.post { target.onSuccessListener(state) }
    }

    fun stop() {
        // Reports STOPPED only while a run has a listener; calling stop with none does nothing.
        if (listener != null) {
            pending = null
            if (ready) textToSpeech?.stop()
            report(TextToPlayState.STOPPED)
        }
        listener = null
    }

    fun release() {
        stop()
        // Frees the engine; a later speak builds and initialises a new one.
        textToSpeech?.shutdown()
        textToSpeech = null
        ready = false
    }
}
