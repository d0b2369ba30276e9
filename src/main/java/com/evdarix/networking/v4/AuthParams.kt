package com.evdarix.networking.v4

import com.evdarix.networking.v4.configuration.IApiV4Configuration
import com.evdarix.networking.v4.model.dto.auth.AuthV4Params

/** The "auth" member of every v4 call's params. */
fun IApiV4Configuration.createAuthParam(): AuthV4Params = AuthV4Params(basicAuth, businessMid)
