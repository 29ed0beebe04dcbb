// Stand-in for the Fetch2 download library (com.tonyodev.fetch2.NetworkType): only the members the
// app calls.
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL, WIFI_ONLY
}
