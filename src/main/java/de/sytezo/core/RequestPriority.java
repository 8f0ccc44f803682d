/*
 * Request priorities, from most to least urgent; RequestAnalyzer weights them 1000, 500, 100 and
 * 10.
 */
package de.sytezo.core;

public enum RequestPriority {
    CRITICAL,
    HIGH,
    NORMAL,
    LOW
}
