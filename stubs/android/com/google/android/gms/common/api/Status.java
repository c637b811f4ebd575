// Stand-in for Google Play services' Status: sign-in service not rebuilt here; the stand-in's calls
// always succeed, so it carries nothing.
package com.google.android.gms.common.api;

public class Status {
}
