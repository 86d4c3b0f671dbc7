package com.raldatix.fullhdcxvideos.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One in-house ad: the advertised app's package name, its image and the store address prefix
 * (baseUrl, also read as the path prefix). Passed between screens as a parcelable list.
 */
public class AdData implements Parcelable {
    private String packageName;
    private String imageUrl;
    private String baseUrl;

    protected AdData(Parcel in) {
        packageName = in.readString();
        imageUrl = in.readString();
        baseUrl = in.readString();
    }

    public static final Creator<AdData> CREATOR = new Creator<AdData>() {
        @Override
        public AdData createFromParcel(Parcel in) {
            return new AdData(in);
        }

        @Override
        public AdData[] newArray(int size) {
            return new AdData[size];
        }
    };

    public String getPackageName() {
        return packageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getPathPrefix() {
        return baseUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(imageUrl);
        dest.writeString(baseUrl);
    }
}
