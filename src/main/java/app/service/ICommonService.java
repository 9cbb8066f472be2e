/*
 * Declares a binder interface type with no methods of its own.
 */
package app.service;

import android.os.IInterface;

public interface ICommonService extends IInterface {
}
