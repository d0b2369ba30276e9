/*
 * Keeps a member account in Realm and seals its v4 password with AES-GCM. Both password methods go
 * through cipher, which loads the 256-bit AES key from the private "KCMember" preferences, or
 * creates and saves one on first use, so all members on the device share that key.
 */
package com.evdarix.lib.mlkc.model

import android.content.Context
import android.util.Base64
import com.evdarix.lib.mlkc.utilities.Utils
import io.realm.RealmObject
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * A member account stored in Realm. rawInfo is the member's raw JSON (it may hold expireDate).
 */
open class KCMember : RealmObject() {
    var mid: String? = null
    var login: String? = null
    var rawInfo: String? = null
    var isMainMember: Boolean = false
    var isAuthenticated: Boolean = false
    /** The v4 password, AES-GCM encrypted with a key kept in the app's private preferences (IV first). */
    var password: String? = null

    /**
     * Writes Base64 of the cipher's fresh IV followed by the ciphertext and tag; on a managed
     * object this needs a Realm write transaction.
     */
    fun encryptPassword(context: Context, clear: String) {
        val cipher = cipher(context, Cipher.ENCRYPT_MODE, null)
        password = Base64.encodeToString(cipher.iv + cipher.doFinal(clear.toByteArray()), Base64.NO_WRAP)
    }

    fun decryptPassword(context: Context): String? = password?.let {
        val bytes = Base64.decode(it, Base64.NO_WRAP)
        // The first 12 bytes are read back as the IV and the rest is decrypted; if the stored key
        // has changed since encryption, doFinal throws instead of returning.
        String(cipher(context, Cipher.DECRYPT_MODE, bytes.copyOf(12)).doFinal(bytes, 12, bytes.size - 12))
    }

    private fun cipher(context: Context, mode: Int, iv: ByteArray?): Cipher {
        val preferences = context.getSharedPreferences("KCMember", Context.MODE_PRIVATE)
        val key = preferences.getString("key", null)?.let { Base64.decode(it, Base64.NO_WRAP) }
            ?: KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().encoded.also {
                preferences.edit().putString("key", Base64.encodeToString(it, Base64.NO_WRAP)).apply()
            }
        return Cipher.getInstance("AES/GCM/NoPadding").apply {
            if (iv == null) init(mode, SecretKeySpec(key, "AES")) else init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
        }
    }

    companion object {
        @JvmStatic
        fun getMainAuthenticatedMember(): KCMember? = Utils.getRealmInstance().where(KCMember::class.java)
            .equalTo("isMainMember", true).equalTo("isAuthenticated", true).findFirst()
    }
}
