/*
 * A Parcelable with no state. writeToParcel writes nothing and CREATOR returns a new instance
 * without reading the parcel, so only the object's type crosses a parcel. The private constructor
 * leaves CREATOR as the way to obtain instances from outside the class.
 */
package com.mivorio.dev736739.app830830;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public final AudioItem createFromParcel(Parcel in) {
            return new AudioItem();
        }

        @Override
        public final AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
    private AudioItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
    }
}
