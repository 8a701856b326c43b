/*
 * A package's id and name that can cross a Parcel. PackageDao reads them from selmenix_packages,
 * and the id is what DatabaseRepository takes as packageId to list that package's group titles and
 * page its videos.
 */
package com.selmenix.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A stored playlist package; its m3u videos carry its id as bundle_id. */
public class SelmenixIPTVPackageModel extends BaseModel implements Parcelable {
    public SelmenixIPTVPackageModel(long id, String name) {
        super(id);
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Fields are written id first, then name, to match createFromParcel; nativeAds is not
        // written and comes back false.
        out.writeLong(id);
        out.writeString(name);
    }

    public static final Creator<SelmenixIPTVPackageModel> CREATOR = new Creator<SelmenixIPTVPackageModel>() {
        @Override
        public SelmenixIPTVPackageModel createFromParcel(Parcel in) {
            return new SelmenixIPTVPackageModel(in.readLong(), in.readString());
        }

        @Override
        public SelmenixIPTVPackageModel[] newArray(int size) {
            return new SelmenixIPTVPackageModel[size];
        }
    };
}
