/*
 * A summary search bar that inflates its layout during construction, takes its colors from a
 * DisplayMode and forwards user input to an OnSummarySearchListener. setUpListeners must be called
 * once the view exists to wire the icon, keyboard search action, text watcher and cancel button,
 * and onDetachedFromWindow unhooks the watcher, editor action and cancel click. Typing reaches the
 * listener only while the bar is visible. Showing or focusing the bar moves focus into the input
 * and opens the soft keyboard, while hiding it clears the text and closes the keyboard.
 */
package com.evdarix.onereader.feature.summary.view

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.ImageViewCompat
import app.colors.getSummarySearchbarBackgroundColor
import app.colors.getSummarySearchbarCancelColor
import app.colors.getSummarySearchbarIconColor
import app.colors.getSummarySearchbarInputBackgroundColor
import app.colors.getSummarySearchbarInputColor
import app.colors.getSummarySearchbarInputCursorColor
import app.colors.getSummarySearchbarInputHintColor
import app.ui.CursorTinter
import com.evdarix.onereader.R
import com.evdarix.onereader.data.DisplayMode

class SummarySearchView : FrameLayout {

    companion object {

        private val TAG = SummarySearchView::class.java.simpleName

    }

    /**
     * Nullable cast, so if the service is absent every keyboard call below is skipped through the
     * safe calls.
     */
    private val inputMethodManager: InputMethodManager? by lazy {
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    }

    /**
     * These lookups resolve on first access, which is only valid after the init block has inflated
     * the layout into this frame.
     */
    private val backgroundView: View by lazy { findViewById(R.id.search_background) }

    private val inputBackgroundView: View by lazy { findViewById(R.id.search_view_background) }

    private val searchIcon: ImageView by lazy { findViewById(R.id.search_view_icon) }

    private val editText: AppCompatEditText by lazy { findViewById(R.id.search_view_input) }

    private val cancelButton: Button by lazy { findViewById(R.id.search_view_cancel) }

    private var listener: OnSummarySearchListener? = null

    private var textWatcher: TextWatcher? = null

    /**
     * With no primary constructor, this block runs after the superclass call in whichever of the
     * four constructors is used, so every instance gets its layout.
     */
    init {
        inflate(context, R.layout.or_summary_search, this)
    }

    constructor(context: Context)                                                           : super(context)
    constructor(context: Context, attrs: AttributeSet)                                      : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)                   : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    // region init

    fun setUpListeners() {
        searchIcon.setOnClickListener(::onSearchIconClick)

        editText.setOnEditorActionListener(::onEditorAction)
        // Kept in a field so onDetachedFromWindow can remove this exact watcher instance.
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // When the bar is hidden, onVisibilityChanged empties the input while visibility
                // is no longer VISIBLE, so that clearing is not reported to the listener as a new
                // query.
                if (visibility == View.VISIBLE) {
                    listener?.onSearchTextChanged(editText.text?.toString() ?: "")
                }
            }
        }.also { editText.addTextChangedListener(it) }

        cancelButton.setOnClickListener(::onCancelClick)
    }

    private fun onSearchIconClick(view: View) {
        submitSearch()
    }

    /**
     * Returns true for every action id, so all editor actions are consumed, but only
     * IME_ACTION_SEARCH submits.
     */
    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                submitSearch()
            }
        }

        return true
    }

    /**
     * Setting GONE lets onVisibilityChanged clear the input and hide the keyboard, and the
     * listener is then told the search was cancelled.
     */
    private fun onCancelClick(view: View) {
        visibility = View.GONE
        listener?.onCancel()
    }

    // endregion init

    override fun clearFocus() {
        // Besides the default focus clearing, the soft keyboard is closed using the input's window
        // token.
        super.clearFocus()
        inputMethodManager?.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * The listener receives no text here, so it must rely on the query it last got through
     * onSearchTextChanged.
     */
    fun submitSearch() {
        Log.d(TAG, editText.text?.toString() ?: "")
        listener?.onSearch()
    }

    // region overrides

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        textWatcher?.let { editText.removeTextChangedListener(it) }
        editText.setOnEditorActionListener(null)
        cancelButton.setOnClickListener(null)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

        // Focus landing on the frame is handed to the input, and the current text is re-sent so
        // the listener can refresh even though nothing was typed.
        if (gainFocus) {
            editText.requestFocus()
            inputMethodManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
            listener?.onSearchTextChanged(editText.text?.toString() ?: "")
        } else {
            editText.clearFocus()
            inputMethodManager?.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        // Visibility changes of ancestors also arrive here, so only changes to this view itself
        // are handled.
        if (changedView != this) return

        if (visibility == View.VISIBLE) {
            editText.requestFocus()
            inputMethodManager?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        } else {
            editText.setText("")
            inputMethodManager?.hideSoftInputFromWindow(editText.windowToken, 0)
            editText.clearFocus()
        }
    }

    // endregion overrides

    fun setDisplayMode(displayMode: DisplayMode) {
        backgroundView.backgroundTintList = displayMode.getSummarySearchbarBackgroundColor(context)
        inputBackgroundView.backgroundTintList = displayMode.getSummarySearchbarInputBackgroundColor(context)
        ImageViewCompat.setImageTintList(searchIcon, displayMode.getSummarySearchbarIconColor(context))
        cancelButton.setTextColor(displayMode.getSummarySearchbarCancelColor(context))
        editText.setTextColor(displayMode.getSummarySearchbarInputColor(context))
        editText.setHintTextColor(displayMode.getSummarySearchbarInputHintColor(context))

        CursorTinter.applyCursorTint(
                editText,
                R.drawable.or_edittext_cursor,
                displayMode.getSummarySearchbarInputCursorColor(context).defaultColor
        )
    }

    fun setOnSummarySearchListener(listener: OnSummarySearchListener) {
        this.listener = listener
    }

    /**
     * While the bar is visible, the text watcher reports this new text to the listener as if it
     * had been typed.
     */
    fun setSearchedText(searchText: String) {
        editText.setText(searchText)
    }

    interface OnSummarySearchListener {

        fun onSearchTextChanged(searchText: String)

        fun onSearch()

        fun onCancel()

    }

}
