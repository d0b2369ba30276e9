package com.evdarix.networking.v4.configuration

/** The v4 server: its base URL (ending with "/"), the point of sale, and the basic auth and business sent with each call. */
interface IApiV4Configuration {
    val v4BaseUrl: String
    val kioskPointOfSaleMid: String?
    val basicAuth: String
    val businessMid: String
}
