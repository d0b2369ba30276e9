package com.evdarix.mlks.core

import android.app.Application
import com.evdarix.dependencyinjection.DIModule
import com.evdarix.lib.mlkc.utilities.logger.FileLogger
import com.evdarix.mlks.config.KSConfiguration
import io.reactivex.disposables.CompositeDisposable
import io.realm.Realm

/**
 * The process start: file logs, the Realm store, the app's configuration and its dependencies.
 */
open class KSApplication : Application() {

    lateinit var appConfiguration: KSConfiguration
    lateinit var dependencies: DIModule

    /** Background work the kiosk's screens start (the auto-logout); it ends with them, or with the process. */
    val backgroundWork = CompositeDisposable()

    override fun onCreate() {
        super.onCreate()
        FileLogger.init(this)
        Realm.init(this)
        appConfiguration = KSConfiguration(this)
        dependencies = DIModule(this, appConfiguration)
    }

    override fun onTerminate() {
        super.onTerminate()
        dependencies.refreshRepository.stop()
        backgroundWork.clear()
    }
}
