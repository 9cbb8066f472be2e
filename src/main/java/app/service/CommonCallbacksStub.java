/*
 * Binder stub that receives common-callback transactions and forwards them to onResult.
 */
package app.service;

import android.os.Parcel;
import android.os.RemoteException;

public class CommonCallbacksStub extends BaseBinderStub implements CommonCallbacks {
    public CommonCallbacksStub() {
        attachInterface(this, "com.google.android.gms.common.internal.service.ICommonCallbacks");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The base dispatcher gets the first chance; only when it declines is code 1 read as a
        // single int for onResult, while any other code returns false as unhandled.
        if (!dispatchTransaction(code, data, reply, flags)) {
            switch (code) {
                case 1:
                    onResult(data.readInt());
                    reply.writeNoException();
                    break;
                default:
                    return false;
            }
        }
        return true;
    }
}
