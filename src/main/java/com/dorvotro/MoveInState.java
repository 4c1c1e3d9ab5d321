/*
 * Phases of a move: none, checking the rows to move, and choosing the destination folder.
 */
package com.dorvotro;

enum MoveInState {
    MoveIn_Invalid, MoveIn_SelectMoveItem, MoveIn_SelectFolder
}
