// Stand-in for the Paytm SDK's PaytmPGService: billing service not rebuilt here; every payment
// answers unpaid. Only test code in this package may set paidResponse to have it answer paid.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    static Bundle paidResponse;

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, PaytmMerchant merchant, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        final Bundle paid = paidResponse;
        final Bundle failed = new Bundle();
        failed.putString("STATUS", "TXN_FAILURE");
        failed.putString("ORDERID", order.getRequestParamMap().get("ORDER_ID"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid != null) {
                    callback.onTransactionSuccess(paid);
                } else {
                    callback.onTransactionFailure("Payment not made: billing stand-in", failed);
                }
            }
        });
    }
}
