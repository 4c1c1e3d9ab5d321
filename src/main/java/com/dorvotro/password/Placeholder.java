/*
 * Empty final class with no members and no behaviour.
 */
package com.dorvotro.password;

public final class Placeholder {
}
