package com.evdarix.networking

import com.evdarix.networking.v4.configuration.IApiV4Configuration
import com.evdarix.networking.v5.configuration.IApiV5Configuration

/** The settings of both servers. */
interface IApiConfiguration : IApiV4Configuration, IApiV5Configuration
