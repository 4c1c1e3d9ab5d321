/*
 * Whether the open folder picker moves all checked rows or a single row.
 */
package com.dorvotro;

enum MoveOperateType {
    MoveOprateType_Invalid, MoveOprateType_SelectMulti, MoveOprateType_SelectSingle
}
