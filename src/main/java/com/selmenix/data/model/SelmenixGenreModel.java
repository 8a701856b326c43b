/*
 * A genre's id and name that can cross a Parcel, so a chosen genre can be handed between Android
 * components; writeToParcel and CREATOR mirror each other.
 */
package com.selmenix.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelmenixGenreModel extends BaseModel implements Parcelable {
    public SelmenixGenreModel(long id, String name) {
        super(id);
        this.name = name;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Fields are written id first, then name, and createFromParcel reads them in that order,
        // so the two must change together; nativeAds is not written, so an unparcelled genre
        // always has it false.
        out.writeLong(id);
        out.writeString(name);
    }

    public static final Creator<SelmenixGenreModel> CREATOR = new Creator<SelmenixGenreModel>() {
        @Override
        public SelmenixGenreModel createFromParcel(Parcel in) {
            return new SelmenixGenreModel(in.readLong(), in.readString());
        }

        @Override
        public SelmenixGenreModel[] newArray(int size) {
            return new SelmenixGenreModel[size];
        }
    };
}
