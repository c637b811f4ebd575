package com.paytm.pgsdk;

import android.os.Bundle;

/** Test code only: makes the Paytm stand-in answer paid with this response (null: unpaid again). */
public final class PaytmPaid {

    private PaytmPaid() {
    }

    public static void set(Bundle response) {
        PaytmPGService.paidResponse = response;
    }
}
