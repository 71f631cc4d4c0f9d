/*
 * An immutable pair of path and duration, made Parcelable so it can travel in fragment argument
 * bundles. writeToParcel and CREATOR must use the same field order, path then duration; changing
 * one without the other swaps the fields.
 */
package com.dallavan.videoeditorv2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoModel implements Parcelable {
    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel in) {
            return new VideoModel(in.readString(), in.readString());
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };

    private final String path;
    /**
     * Milliseconds as text, as built by MainActivity.openVideo.
     */
    private final String duration;

    public VideoModel(String path, String duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(duration);
    }
}
