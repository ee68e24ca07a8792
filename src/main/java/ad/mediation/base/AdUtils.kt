/*
 * Stateless top-level helpers for mediation code. Each works on its own input, except that
 * stringsHashCode delegates to listHashCode.
 */
package ad.mediation.base

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue

import com.greedygame.commons.models.NativeAdAsset
import com.greedygame.core.mediation.FillType
import com.greedygame.core.network.model.responses.Ad
import com.greedygame.core.network.model.responses.Partner
import com.greedygame.mystique2.models.MediationType

import app.ad.core.crash.model.CrashReport

import java.io.File

/**
 * Uses the same 31-multiplier scheme as List.hashCode, with null elements counting 0: an empty
 * list gives 1, and ["a"] gives 31*1 + 97 = 128. Int arithmetic wraps silently on overflow.
 */
fun listHashCode(list : List<*>) : Int
{
    var hashCode = 1
    for ( o in list ){
        hashCode = 31*hashCode + (o?.hashCode() ?: 0)
    }
    return hashCode
}

/**
 * Equal to hashing a list of the arguments, so stringsHashCode("a", "b") equals
 * listHashCode(listOf("a", "b")).
 */
fun stringsHashCode(vararg values: String) : Int
{
    return listHashCode(values.toList())
}

fun dpToPx(dp: Int, displayMetrics: DisplayMetrics?): Int {
    // The float result is truncated toward zero, not rounded: 1 dp at density 1.5 gives 1.5, then
    // 1.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics).toInt()
}

fun getMediationType(partner: Partner?): MediationType {
    // Checks run in order and compare names exactly; a name match wins over fillType, so only a
    // partner with none of the four names and S2S fill maps to S2S.
    return when {
        partner == null -> MediationType.NO_MEDIATION
        partner.name.equals("admob") -> MediationType.ADMOB
        partner.name.equals("mopub") -> MediationType.MOPUB
        partner.name.equals("fan") -> MediationType.FACEBOOK
        partner.name.equals("admob_banner") -> MediationType.ADMOB_BANNER
        partner.fillType == FillType.S2S -> MediationType.S2S
        else -> {MediationType.NO_MEDIATION}
    }
}

// Creates the crash directory inside the app's files dir if needed and returns the log file path.
fun getCrashLogPath(crashReport: CrashReport?, context: Context) : String
{
    val directory = File(context.filesDir.absolutePath, "greedygame/crash")
    if (!directory.exists()) directory.mkdirs()

    // Every call returns the same fixed file name inside that directory.
    return directory.absolutePath.plus("${File.separator}crash_0.log")
}

fun toNativeAdAsset(ad: Ad) : NativeAdAsset
{
    // Text and image fields come from the ad's nativeMediatedAsset, while redirect and external
    // come from the ad itself.
    return ad.nativeMediatedAsset.let {
        NativeAdAsset.Builder()
            .cta(it.cta)
            .icon(it.icon)
            .title(it.title)
            .description(it.desc)
            .bigImage(it.image)
            .redirect(ad.redirect)
            .external(ad.external)
            .build()
    }
}
