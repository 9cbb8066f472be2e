/*
 * Parcelable result carrying a result code, a status code and an optional resolution Intent,
 * written with the safe-parcel layout and read back through CREATOR.
 */
package app.service;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ResolutionResult extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<ResolutionResult> CREATOR = new ResolutionResultCreator();
    public int resultCode;
    public int statusCode;
    public Intent resolution;

    public ResolutionResult() {
        // By default the result code is 2, the status code is 0 and there is no resolution, so
        // getStatus reports success.
        this(2, 0, null);
    }

    @Override
    public final Status getStatus() {
        // Only a status code of 0 counts as success; any other value, such as 7, is reported as
        // canceled.
        return this.statusCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position from beginObjectHeader must be passed to finishObjectHeader to close the record. Field
        // ids 1 to 3 must match the ids the reader expects.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.resultCode);
        SafeParcelWriter.writeInt(parcel, 2, this.statusCode);
        // The final false lets a null resolution be left out of the parcel instead of writing a
        // null entry.
        SafeParcelWriter.writeParcelable(parcel, 3, this.resolution, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public ResolutionResult(int resultCode, int statusCode, Intent resolution) {
        this.resultCode = resultCode;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }
}
