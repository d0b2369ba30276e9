package com.evdarix.lib.mlkc.dependencies.managers.device

import java.util.Date

interface IDateManager {
    /** True when date is set and later than now. */
    fun isAfterCurrentDate(date: Date?): Boolean
}

class DateManager : IDateManager {
    override fun isAfterCurrentDate(date: Date?): Boolean = date != null && date.after(Date())
}
