package io.adapters

import java.util.logging.Logger

/** The logger the socket timeout reports close failures to. */
internal val logger: Logger = Logger.getLogger("okio.Okio")
