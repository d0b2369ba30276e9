/*
 * Wraps TypedArray.getFont for API 26 and above and returns a non-null Typeface; the non-null
 * assertion throws if the attribute resolves to no font.
 */
package app.font

import android.content.res.TypedArray
import android.graphics.Typeface
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresApi
import androidx.annotation.StyleableRes

@RequiresApi(api = 26)
internal object TypedArrayFonts {
    @JvmStatic
    @DoNotInline
    fun getFont(typedArray: TypedArray, @StyleableRes index: Int): Typeface {
        return typedArray.getFont(index)!!
    }
}
