/*
 * Rebuilds a ParcelRecord from a safe-parcel stream by reading tagged fields until the end
 * position given by the object header.
 */
package app.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        RecordParams params = null;
        String name = null;
        String origin = null;
        // Fields absent from the parcel keep these defaults, so a record with no field 5 gets a
        // time of 0 and missing strings stay null.
        long time = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // The full header is passed on to the reader.
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    params = SafeParcelReader.createParcelable(parcel, header, RecordParams.CREATOR);
                    break;
                case 4:
                    origin = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    time = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    // Unrecognised ids, including any field 1, are skipped by the length in their
                    // header, so reading continues at the next field.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading stopped short of or past the end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ParcelRecord(name, params, origin, time);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelRecord[size];
    }
}
