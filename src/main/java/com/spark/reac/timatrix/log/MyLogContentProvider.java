/*
 * Log content provider from the Nordic logging library, bound to this app's authority URI, which
 * getAuthorityUri returns.
 */
package com.spark.reac.timatrix.log;

import android.net.Uri;

import no.nordicsemi.android.log.localprovider.LocalLogContentProvider;

public class MyLogContentProvider extends LocalLogContentProvider {
    @Override
    public Uri getAuthorityUri() {
        return AUTHORITY_URI;
    }

    public final static Uri AUTHORITY_URI = Uri.parse("content://com.spark.reac.timatrix");
}
