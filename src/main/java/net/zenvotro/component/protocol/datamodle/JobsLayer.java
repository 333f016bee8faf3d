/*
 * Carries one layer entry of tree code, score, sequence, type, share flag and share score, all as
 * public strings, and is Parcelable so it can pass between Android components.
 */
package net.zenvotro.component.protocol.datamodle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 章程的题目分层信息
 */
public class JobsLayer implements Parcelable {

    public String treecode;
    public String question_score;
    public String seq;
    public String type;
    public String isshare;
    public String share_socre;

    public static final Creator<JobsLayer> CREATOR = new Creator<JobsLayer>() {
        @Override
        public JobsLayer createFromParcel(Parcel source) {
            return new JobsLayer(source);
        }

        @Override
        public JobsLayer[] newArray(int size) {
            return new JobsLayer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly; a null string is written as
     * null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.treecode);
        dest.writeString(this.question_score);
        dest.writeString(this.seq);
        dest.writeString(this.type);
        dest.writeString(this.isshare);
        dest.writeString(this.share_socre);
    }

    /**
     * Reads in exactly the order writeToParcel writes; CREATOR calls this to rebuild instances.
     */
    public JobsLayer(Parcel in) {
        this.treecode = in.readString();
        this.question_score = in.readString();
        this.seq = in.readString();
        this.type = in.readString();
        this.isshare = in.readString();
        this.share_socre = in.readString();
    }

    public JobsLayer() {
    }
}
