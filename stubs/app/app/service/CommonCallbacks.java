// Stand-in for Play services' common-callbacks binder interface (not rebuilt here): the member CommonCallbacksStub calls.
package app.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface CommonCallbacks extends IInterface {
    default void onResult(int statusCode) throws RemoteException {
    }
}
