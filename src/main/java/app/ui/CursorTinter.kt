/*
 * Loads a drawable resource with the EditText's theme and installs a tinted copy as its text
 * cursor. On Q and above it uses the public textCursorDrawable setter. Below Q it reaches the
 * editor's private cursor field through reflection and stores a two-slot array holding the
 * colour-filtered drawable. A missing resource returns early, and any reflection exception is
 * swallowed before the field is written, so the cursor keeps its previous drawable.
 */
package app.ui

import android.graphics.PorterDuff
import android.os.Build
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

object CursorTinter {

    fun applyCursorTint(
        editText: EditText,
        @DrawableRes
        drawableRes: Int,
        tint: Int
    ) {
        // getDrawable can return null, and the elvis return leaves the cursor unchanged.
        val drawable = ResourcesCompat.getDrawable(
            editText.context.resources,
            drawableRes,
            editText.context.theme
        ) ?: return

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Mutating the wrapped drawable keeps the tint off other drawables loaded from the
            // same resource.
            val drawableTinted = DrawableCompat.wrap(drawable).mutate()
            DrawableCompat.setTint(drawableTinted, tint)

            editText.textCursorDrawable = drawableTinted
        } else {
            // Older platforms keep the cursor drawables in private fields of the editor
            try {
                val mCursorDrawableResField = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                mCursorDrawableResField.isAccessible = true
                val mEditorField = TextView::class.java.getDeclaredField("mEditor")
                mEditorField.isAccessible = true

                val editor = mEditorField[editText]

                // Mutated here too, so the filter stays off other users of the drawable resource.
                drawable.mutate().setColorFilter(tint, PorterDuff.Mode.SRC_IN)
                // The editor's field holds an array, so the same drawable fills both slots.
                val drawables = arrayOf(drawable, drawable)

                val mCursorDrawableField = editor.javaClass.getDeclaredField("mCursorDrawable")
                mCursorDrawableField.isAccessible = true
                mCursorDrawableField[editor] = drawables
            } catch (e: Exception) {
            }
        }
    }
}
