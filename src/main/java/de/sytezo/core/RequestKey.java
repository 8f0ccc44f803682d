/*
 * Identifies a request by dimension, colony id and token; Scope drops the token so that keys can
 * be grouped by colony.
 */
package de.sytezo.core;

/** Identity of one request including its dimension and colony scope. */
public record RequestKey(String dimension, int colonyId, String token) {
    public record Scope(String dimension, int colonyId) { }

    public Scope scope() {
        return new Scope(dimension, colonyId);
    }
}
