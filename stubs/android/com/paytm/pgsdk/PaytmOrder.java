// Stand-in for the Paytm SDK's PaytmOrder: billing service not rebuilt here; it holds the order's
// parameters.
package com.paytm.pgsdk;

import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = requestParamMap;
    }

    Map<String, String> getRequestParamMap() {
        return requestParamMap;
    }
}
