/*
 * Appends timestamped, password-masked lines to one text file per day under the external cache's
 * logs directory, and can zip that directory. init must run first: it sets logFilePath, the only
 * mutable state, then prunes files dated seven or more days back. Until a path exists, logToFile
 * only echoes to Logcat. After that, each call also writes on the RxJava io scheduler and reports
 * the Boolean outcome on the main thread.
 */
package com.evdarix.lib.mlkc.utilities.logger

import android.content.Context
import android.util.Log
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object FileLogger {

  enum class LogType(var type: String) {
    // written as : {Date} + {LogType} + {LogMsg}

    DEBUG(" DEBUG :: "),
    ERROR(" ERROR :: "),
    INFO(" INFO :: "),
    WARNING(" WARNING :: ");
  }

  //region PROPERTIES
  private var logFilePath: String? = null

  /**
   * dayFormat both names each day's file and parses that date back in isOlderThanWeek, which
   * assumes the pattern's 10-character length.
   */
  private val dayFormat: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.FRANCE)
  private val timestampFormat: SimpleDateFormat =
      SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS zzz :: ", Locale.FRANCE)
  //endregion

  //region IO
  /** Synchronized: the IO threads share the timestamp format and the file. */
  @Synchronized
  private fun writeLogLine(filePath: String, logType: LogType, log: String): Boolean {
    // Opens the file in append mode on every call. Returns true only after the writer is closed
    // and flushed, and fout is closed in finally even if appending throws. Any exception is logged
    // and gives false.
    try {

      val fout = FileOutputStream(filePath, true)
      val out: OutputStreamWriter = OutputStreamWriter(fout)

      try {
        out
            .append(timestampFormat.format(Date()))
            .append(logType.type)
            .append(maskPassword(log))
            .append("\n")
        out.close()
        return true
      } finally {
        fout.close()
      }
    } catch (e: Exception) {
      Log.e("Exception", "File write failed: $e")
    }
    return false
  }

  private fun createLogFile(context: Context): String? {
    // A missing cache dir returns null, leaving logFilePath null so logging stays Logcat-only.
    val externalStorageDir: File = context.externalCacheDir ?: return null

    val logDir = File(externalStorageDir, "logs")
    if (!logDir.exists()) {
      logDir.mkdirs()
    }
    val packageName = context.packageName
    // Names follow logs_of_<package>_dd-MM-yyyy.txt, so repeated init calls on one day reuse one
    // file.
    val logFile =
        File(
            logDir,
            "logs_of_${packageName}_${dayFormat.format(Date())}.txt"
        )
    if (!logFile.exists()) {

      try {

        logFile.createNewFile()
      } catch (e: IOException) {
        e.printStackTrace()
      }
    }
    Log.e("File Path : ", logFile.absolutePath)
    return logFile.absolutePath
  }

  private fun isOlderThanWeek(file: File): Boolean {

    // Takes the 10 characters just before the 4-character .txt suffix; for a 40-character name
    // that is indices 26 to 36.
    val logFileDate =
        file.name.substring(file.name.length - 4 - ("dd-MM-yyyy".length), file.name.length - 4)
    Log.e("Date Date Date", logFileDate)
    try {

      val logFileTime = dayFormat.parse(logFileDate)?.time ?: return true

      val diff = logFileTime - Date().time

      // The parsed date is midnight of that day and convert truncates toward zero: seven days and
      // five hours back gives -7 and deletes, six days and 23 hours gives -6 and keeps.
      return (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) <= -7)
    } catch (e: ParseException) {
    }

    // Names that don't parse as a date count as old, so deleteOldLogs removes them too.
    return true
  }

  fun getZippedLogFiles(context: Context): String {

    val externalStorageDir: File = context.externalCacheDir ?: return ""
    val logDir = File(externalStorageDir, "logs")
    val files = logDir.listFiles()

    if (files.isNullOrEmpty()) return ""

    val inputPaths = Array(files.size) {
      files[it].absolutePath
    }

    // The zip sits beside the logs directory, not inside it, and is truncated and rewritten on
    // each call.
    val zipFileName = "logs_of_${context.packageName}.zip"
    val outputPath = File(externalStorageDir, zipFileName).absolutePath

    var origin: BufferedInputStream? = null
    try {
      val dest = ZipOutputStream(
          BufferedOutputStream(
              FileOutputStream(
                  outputPath
              )
          )
      )
      val data = ByteArray(2048)
      for (i in inputPaths.indices) {
        val input = FileInputStream(inputPaths[i])
        origin = BufferedInputStream(input, 2048)
        val path = inputPaths[i]
        val entry = ZipEntry(
            path.substring(
                path.lastIndexOf("/") +
                    1
            )
        )
        dest.putNextEntry(entry)
        var count: Int
        origin?.run {

          while (read(data, 0, 2048).also { count = it } != -1) {

            dest.write(data, 0, count)
          }
          close()
        }
      }
      dest.close()
    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      origin?.close()
    }

    // The path is returned even if copying threw part way; an empty string comes back only when
    // there is no cache dir or no log files.
    return outputPath
  }

  private fun deleteOldLogs(context: Context) {
    // will delete the log file that are older than a week or more
    val externalStorageDir: File = context.externalCacheDir ?: return

    val logDir = File(externalStorageDir, "logs")
    val files = logDir.listFiles()
    if (files.isNullOrEmpty()) return

    for (file in files) {

      if (isOlderThanWeek(file)) {

        Log.e("FileLogger ", "file to delete :: ${file.name}")

        file.delete()
      }
    }
  }

  //endregion

  //region FUN

  fun init(context: Context) {
    // Pruning runs after creation; today's file converts to 0 days and is kept.
    this.logFilePath = createLogFile(context)

    deleteOldLogs(context)
  }

  private fun maskPassword(log: String): String {
    // Only lines containing "password" are scanned; if no "," follows the value, as when password
    // is the last field, nothing is replaced.
    return if (log.contains("password")) {

      // The greedy group runs to the last "," on the line: in
      // {"password":"abc","user":"x","id":"1"} the text abc","user":"x becomes asterisks.
      val startSequence: String = "(?<=\"password\":\")"
      val endSequence: String = "(?=\",\")"
      val sequence: String = "(.*)"

      val passwordInJsonRegex = Regex("$startSequence$sequence$endSequence")

      return passwordInJsonRegex.replaceFirst(log, "**************")
    } else {
      log
    }
  }

  fun logToFile(logType: LogType, log: String) {

    Log.e(
        "LogType: $logType",
        maskPassword(log)
    )
    val filePath = logFilePath ?: return
    // subscribeOn puts the callable on an io thread; writeLogLine masks the raw text again there,
    // and observeOn hands the Boolean to the main thread.
    Single.fromCallable {

      writeLogLine(filePath, logType, log)
    }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(this::onWriteSuccess, this::onWriteError)
  }

  private fun onWriteError(e: Throwable) {
    Log.e("logToFile", "error : ${e.message}")
  }

  private fun onWriteSuccess(written: Boolean) {
    Log.e("logToFile", "successful : $written")
  }

  //endregion

}
