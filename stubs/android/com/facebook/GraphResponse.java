// Stand-in for the Facebook SDK's GraphResponse: sign-in service not rebuilt here; the app only
// receives it beside the GraphRequest stand-in's answer.
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
