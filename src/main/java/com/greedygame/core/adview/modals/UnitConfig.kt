/*
 * Carries an ad unit id across a Parcel: writeToParcel stores the id as one string, and CREATOR
 * reads it back, turning a null string into an empty id.
 */
package com.greedygame.core.adview.modals

import android.os.Parcel
import android.os.Parcelable

/** An ad unit as the app names it on the ad server. */
class UnitConfig @JvmOverloads constructor(var unitId: String = "") : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(unitId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UnitConfig> {
            override fun createFromParcel(source: Parcel) = UnitConfig(source.readString() ?: "")
            override fun newArray(size: Int) = arrayOfNulls<UnitConfig>(size)
        }
    }
}
