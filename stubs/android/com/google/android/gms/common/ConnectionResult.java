// Stand-in for Google Play services' ConnectionResult: sign-in service not rebuilt here; the
// stand-in client never fails to connect, so none is ever made.
package com.google.android.gms.common;

public class ConnectionResult {
}
