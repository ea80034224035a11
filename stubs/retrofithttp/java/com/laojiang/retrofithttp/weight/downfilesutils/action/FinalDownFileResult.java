// Stand-in for retrofithttp's FinalDownFileResult: what a FinalDownFiles download reports, on the
// main looper. onErroe's code is the HTTP status for an HTTP error, -5 when the connection or
// transfer failed (the download can be continued with setRestart), -1 when the file could not be written.
package com.laojiang.retrofithttp.weight.downfilesutils.action;

import com.laojiang.retrofithttp.weight.downfilesutils.downfiles.DownInfo;

public abstract class FinalDownFileResult {

    public static final int ERROR_FILE = -1;
    public static final int ERROR_NETWORK = -5;

    public void onStart() {
    }

    /** Bytes saved so far and the file's total length (-1 when unknown). */
    public void onLoading(long readLength, long countLength) {
    }

    /** The file is complete; followed by onCompleted. */
    public void onSuccess(DownInfo downInfo) {
    }

    public void onCompleted() {
    }

    public void onPause() {
    }

    public void onErroe(String message, int errorNo) {
    }
}
