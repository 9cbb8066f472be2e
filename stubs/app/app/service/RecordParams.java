// Stand-in for a Play services parcelable internal (not rebuilt here): the CREATOR ResultCreator reads it with.
package app.service;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordParams implements Parcelable {
    public static final Parcelable.Creator<RecordParams> CREATOR = new Parcelable.Creator<RecordParams>() {
        @Override
        public RecordParams createFromParcel(Parcel in) {
            return new RecordParams();
        }

        @Override
        public RecordParams[] newArray(int size) {
            return new RecordParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
