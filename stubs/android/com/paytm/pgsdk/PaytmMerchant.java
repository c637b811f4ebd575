// Stand-in for the Paytm SDK's PaytmMerchant: billing service not rebuilt here; the checksum URLs
// are never called.
package com.paytm.pgsdk;

public class PaytmMerchant {

    public PaytmMerchant(String checksumGenerationURL, String checksumVerificationURL) {
    }
}
