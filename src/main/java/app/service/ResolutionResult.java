package app.service;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import app.common.StatusResult;
import app.util.TimeFormat;

public final class ResolutionResult extends ParcelableBase implements StatusResult {
    public static final Parcelable.Creator<ResolutionResult> CREATOR = new ResolutionResultCreator();
    public int resultCode;
    public int statusCode;
    public Intent resolution;

    /**
     * By default resultCode is 2, statusCode is 0 and there is no resolution intent.
     */
    public ResolutionResult() {
        this(2, 0, null);
    }

    @Override
    public final Status getStatus() {
        // Every nonzero statusCode maps to the same failure status, so the exact code is lost
        // here.
        return this.statusCode == 0 ? Status.Ckb : Status.Fkb;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The position from beginWrite must be passed to finishWrite to close the record. Field
        // ids 1 to 3 must match the ids the reader expects.
        int start = TimeFormat.DateListHelper.beginWrite(parcel);
        TimeFormat.DateListHelper.writeInt(parcel, 1, this.resultCode);
        TimeFormat.DateListHelper.writeInt(parcel, 2, this.statusCode);
        TimeFormat.DateListHelper.writeParcelable(parcel, 3, this.resolution, i, false);
        TimeFormat.DateListHelper.finishWrite(parcel, start);
    }

    public ResolutionResult(int i, int i2, Intent intent) {
        this.resultCode = i;
        this.statusCode = i2;
        this.resolution = intent;
    }
}
