/*
 * Runnable that sends a push token through SendPushTokenUseCase, using the repository's sandbox
 * flag, configuration and context, and records success in its shared preferences.
 */
package com.evdarix.dependencyinjection.repository.token

import com.evdarix.domain.push.SendPushTokenUseCase
import kotlinx.coroutines.runBlocking

class PushTokenTask(
    private val forceUpdate: Boolean,
    private val pushToken: String,
    private val repository: PushRepository
) : Runnable {
    override fun run() {
        runSendTokenBlocking()
    }

    private fun runSendTokenBlocking() {
        // runBlocking holds the thread calling run until the send finishes.
        runBlocking {
            val pushResponse =
                SendPushTokenUseCase().sendToken(
                    repository.sandbox,
                    pushToken,
                    repository.apiConfiguration,
                    repository.kcContext
                )

            // The flag is set only when the response has no error; otherwise it is left as it was.
            if (pushResponse.error == null) {
                repository.sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply()
            }
        }
    }
}
