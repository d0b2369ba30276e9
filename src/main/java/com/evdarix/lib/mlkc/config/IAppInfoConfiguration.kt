package com.evdarix.lib.mlkc.config

/** The app's name and version, as sent in the user agent. */
interface IAppInfoConfiguration {
    val appName: String
    val appVersion: String
}
