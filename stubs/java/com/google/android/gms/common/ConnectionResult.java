// Stand-in for the Play services connection result: only passed to callbacks that ignore it.
package com.google.android.gms.common;

public class ConnectionResult {
}
