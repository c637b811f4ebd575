// Stand-in for the Paytm SDK's PaytmPaymentTransactionCallback: billing service not rebuilt here;
// the PaytmPGService stand-in reports to it.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {

    void someUIErrorOccurred(String inErrorMessage);

    void onTransactionSuccess(Bundle inResponse);

    void onTransactionFailure(String inErrorMessage, Bundle inResponse);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void onBackPressedCancelTransaction();
}
