/*
 * Local request states. fromString upper-cases the name and returns UNKNOWN for null or for any
 * name without a matching constant.
 */
package de.sytezo.core;

public enum RequestState {
    PENDING,
    IN_PROGRESS,
    COMPLETED,
    FAILED,
    UNKNOWN;

    public static RequestState fromString(String state) {
        try {
            return RequestState.valueOf(state.toUpperCase());
        } catch (Exception e) {
            return UNKNOWN;
        }
    }
}
