package reader.touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Touches on the mini summary list of the expanded sheet: while the list can still scroll up, the
 * sheet does not drag, so the gesture scrolls the list; at the list's top, and when the touch ends,
 * the sheet drags again. The touch is never consumed.
 */
class ReaderTouchListener(private val sheetBehavior: BottomSheetBehavior<ConstraintLayout>) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE ->
                sheetBehavior.isDraggable = !view.canScrollVertically(-1)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> sheetBehavior.isDraggable = true
        }
        return false
    }
}
