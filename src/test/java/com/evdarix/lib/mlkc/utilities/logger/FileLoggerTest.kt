/*
 * Checks the file logger. init deletes an earlier day's log file and creates today's, logToFile
 * writes off the test thread with the password value masked, and the exported zip holds only
 * today's file.
 */
package com.evdarix.lib.mlkc.utilities.logger

import android.os.Looper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The day's log file: old days deleted at init, passwords masked, and the zip that exports them. */
@RunWith(RobolectricTestRunner::class)
class FileLoggerTest {

    @Test
    fun writesTheDayFileMaskedAndZipsIt() {
        val context = RuntimeEnvironment.getApplication()
        val logs = File(context.externalCacheDir, "logs").apply { mkdirs() }
        val old = File(logs, "logs_of_${context.packageName}_01-01-2020.txt").apply { writeText("old") }
        FileLogger.init(context)
        assertFalse(old.exists())
        // The day in the name is formatted dd-MM-yyyy in the French locale, the same pattern as
        // the old file's name.
        val today = File(logs, "logs_of_${context.packageName}_${SimpleDateFormat("dd-MM-yyyy", Locale.FRANCE).format(Date())}.txt")
        assertTrue(today.exists())

        FileLogger.logToFile(FileLogger.LogType.INFO, "{\"login\":\"ann\",\"password\":\"secret\",\"x\":1}")
        val end = System.currentTimeMillis() + 10_000
        // The write happens off the test thread, so the file is polled every 20 ms for up to 10
        // seconds before the main looper is idled.
        while (!today.readText().contains("login") && System.currentTimeMillis() < end) Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
        val line = today.readText()
        // The password value becomes asterisks, while the login and x fields stay as they were
        // logged.
        assertTrue(line.contains("INFO :: {\"login\":\"ann\",\"password\":\"**************\",\"x\":1}"))
        assertFalse(line.contains("secret"))

        ZipFile(FileLogger.getZippedLogFiles(context)).use { zip ->
            assertEquals(listOf(today.name), zip.entries().toList().map { it.name })
        }
    }
}
