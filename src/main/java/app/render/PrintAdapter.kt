/*
 * Wraps this bitmap in a BitmapPrintAdapter for a print job with the given name and orientation.
 */
package app.render

import android.content.Context
import android.graphics.Bitmap

fun Bitmap.createPrintAdapter(
    jobName: String,
    context: Context,
    orientation: BitmapPrintAdapter.PageOrientation
) = BitmapPrintAdapter(
    mContext = context,
    mBitmap = this,
    mJobName = jobName,
    mOrientation = orientation
)
