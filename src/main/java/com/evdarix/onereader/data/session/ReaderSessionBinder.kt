/*
 * Passes a ReaderSession between components by wrapping it in a Binder stored in a Bundle, keyed
 * by ReaderSession's simple class name. The from function builds that Bundle, and get reads the
 * session back from an Intent's extras.
 */
package com.evdarix.onereader.data.session

import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.util.Log

class ReaderSessionBinder(private val readerSession: ReaderSession) : Binder() {


    companion object {

        private val TAG = ReaderSessionBinder::class.java.simpleName

        fun from(readerSession: ReaderSession): Bundle {
            Log.v(TAG, "put $readerSession")
            return Bundle().apply { putBinder(ReaderSession::class.java.simpleName, ReaderSessionBinder(readerSession)) }
        }

        /**
         * Missing extras, a missing key or a binder of another type all surface as
         * IllegalArgumentException, with the original error kept as the cause.
         */
        fun get(intent: Intent): ReaderSession {
            try {
                val readerSession: ReaderSession = (intent.extras!!.getBinder(ReaderSession::class.java.simpleName) as ReaderSessionBinder).readerSession
                Log.v(TAG, "get $readerSession")
                return readerSession
            } catch (throwable: Throwable) {
                throw IllegalArgumentException("Missing expected ReaderSession in intent", throwable)
            }
        }
    }
}
