package app.ad.core.crash.model

/** A crash of the SDK, written to the crash log. */
class CrashReport(val message: String? = null)
