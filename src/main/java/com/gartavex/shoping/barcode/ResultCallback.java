package com.gartavex.shoping.barcode;

import com.google.zxing.Result;

/**
 * Receives each decoded barcode.
 */
interface ResultCallback {

    void onResult(Result result);

}
