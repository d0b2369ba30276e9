package com.evdarix.mlks.module.abstracts

/** Base of the screens' contracts. */
interface BaseContract {
    interface View
}
