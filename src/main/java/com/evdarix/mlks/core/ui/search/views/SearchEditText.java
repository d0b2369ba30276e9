/*
 * A search box that inflates an edit field and a clear button into this LinearLayout, and reports
 * typing and the keyboard's search action to an optional TextListener. Every text change passes
 * through textWatcher, which shows or hides the clear button and forwards the new text. That
 * includes typing, setText and the clear button. All four constructors call init, which wires
 * these views and handlers. Showing and hiding the keyboard goes through InputMethodManager.
 */
package com.evdarix.mlks.core.ui.search.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evdarix.mlks.R;

public class SearchEditText extends LinearLayout
{

    /*
    INSTANCE
     */

    public View.OnClickListener clearClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Clearing goes through textWatcher, so the button hides and the listener receives an
            // empty string.
            editText.setText("");
        }
    };

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener()
    {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
            // Only the search action is handled; returning true consumes it, while any other
            // action returns false and gets default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH)
            {
                if (listener != null)
                {
                    // Sends the field's current text, which may be empty.
                    listener.onSearchClick(editText.getText().toString());

                }
                return true;
            }
            return false;
        }
    };

    public EditText editText;
    public ImageButton clearButton;

    public
    @Nullable
    TextListener listener;
    /**
     * Holds the application context rather than the one passed in, so this field does not keep an
     * activity alive.
     */
    public Context context;
    /**
     * Field initializers run before init assigns clearButton and editText; this works because the
     * handlers only read those fields when events arrive.
     */
    public TextWatcher textWatcher = new TextWatcher()
    {

        public void afterTextChanged(Editable s)
        {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // The button shows while the field holds text and hides once it is empty.
            clearButton.setVisibility(s.length() > 0 ? VISIBLE : INVISIBLE);
            // The listener is also called for changes made in code, such as setText or the clear
            // button, not only for typing.
            if (listener != null)
            {
                listener.onSearchTextChanged(s.toString());
            }
        }
    };

    public SearchEditText(Context context)
    {
        super(context);
        init(context);
    }

    public SearchEditText(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public SearchEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SearchEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    
    /*
    INIT
     */

    public final void init(Context context)
    {
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.shape_button_white);
        // attachToRoot true places the layout's views inside this LinearLayout, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.view_search_edit_text, this, true);
        this.context = context.getApplicationContext();
        editText = findViewById(R.id.editTextSearch);
        // The watcher is registered before any caller can use setText, so changes made in code are
        // reported too.
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(editorActionListener);
        clearButton = findViewById(R.id.imageButtonClear);
        clearButton.setOnClickListener(clearClickListener);
    }

    /*
    TEXT
     */

    public void setText(String text)
    {
        editText.setText(text);
        // Moves the cursor to the end; for example setText("abc") leaves the cursor at index 3, so
        // typing continues after the text.
        editText.setSelection(editText.getText().length());
    }
    
    public String getText()
    {
        return editText.getText().toString();
    }

    /*
    FOCUS
     */

    public void focus()
    {
        editText.requestFocus();
    }

    /*
    KEYBOARD
     */

    public void openKeyboard()
    {
        if (editText != null)
        {
            InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT marks the request as not made explicitly by the user.
            mgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void closeKeyboard()
    {
        if (editText != null)
        {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding works through the window token, so the keyboard closes for whichever view in
            // that window holds focus.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /*
    LISTENER
     */

    public void setListener(TextListener listener)
    {
        // Replaces any earlier listener; passing null silences both callbacks.
        this.listener = listener;
    }

    public interface TextListener
    {
        void onSearchTextChanged(String text);

        void onSearchClick(String query);
    }
}
