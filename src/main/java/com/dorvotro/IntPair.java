package com.dorvotro;

final class IntPair {
    int first;
    int second;

    IntPair() {
        first = AppState.selectedIndex;
        second = AppState.selectedIndex;
    }
}
