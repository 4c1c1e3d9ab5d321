/*
 * Mutable pair of ints whose fields both start at AppState.unsetId until assigned.
 */
package com.dorvotro;

final class IntPair {
    int first;
    int second;

    IntPair() {
        first = AppState.unsetId;
        second = AppState.unsetId;
    }
}
