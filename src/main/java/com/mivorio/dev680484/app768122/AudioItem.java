/*
 * A Parcelable with no fields: writing adds nothing to the parcel and reading builds a fresh empty
 * instance, so only the type crosses the boundary.
 */
package com.mivorio.dev680484.app768122;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    private AudioItem() {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        public final AudioItem createFromParcel(Parcel parcel) {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
