// Stand-in for Play services' GoogleApiClient, which the app only holds as a field type.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
