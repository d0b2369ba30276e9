package com.evdarix.lib.mlkc.operations.base

/** The library's operations, as reported to the request listeners. */
enum class KCOperation {
    AUTHENTICATE_MEMBER, LOGOUT_MEMBER, COMPILE_RIGHTS;

    /** Errors of the v4 server that the app tells apart, by their JSON-RPC error code. */
    enum class Error(val errorCode: Int) {
        FORGOTTEN_PASSWORD(-42205),
        MAX_IP(-42206)
    }
}
