package com.evdarix.mlks.core.ui.form

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/** The kiosk's primary action button. */
class KSButtonPrimary @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MaterialButton(context, attrs)
