package com.evdarix.networking.v5.configuration

interface IApiV5Configuration {
    /** The v5 server's base URL, ending with "/". */
    fun v5BaseUrl(): String

    /** The server branch the calls go to (Branch header); null sends none. */
    fun v5Branch(): String? = null
}
