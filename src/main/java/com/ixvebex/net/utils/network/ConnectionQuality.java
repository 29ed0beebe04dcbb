/*
 * Throughput bands from slowest to fastest, plus UNKNOWN for when no usable average exists.
 */
package com.ixvebex.net.utils.network;

public enum ConnectionQuality {
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
    UNKNOWN
}
