/*
 * Holds a local file waiting for album upload plus its burn-after-reading flag, and implements
 * Parcelable so it can be put into an Intent or Bundle.
 */
package io.sweety.chat.ui.user.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 待上传的相册图片, file为本地路径
 */
public class TempAlbum implements Parcelable {

    public String file;
    public boolean isBurning;

    public TempAlbum(String file) {
        this.file = file;
    }

    protected TempAlbum(Parcel in) {
        // Fields must be read in the order writeToParcel writes them: the path string first, then
        // the flag as one byte where any non-zero value means true.
        file = in.readString();
        isBurning = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(file);
        dest.writeByte((byte) (isBurning ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TempAlbum> CREATOR = new Creator<TempAlbum>() {
        @Override
        public TempAlbum createFromParcel(Parcel in) {
            return new TempAlbum(in);
        }

        @Override
        public TempAlbum[] newArray(int size) {
            return new TempAlbum[size];
        }
    };
}
