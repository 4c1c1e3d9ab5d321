/*
 * An empty final class with no members, so it holds no constants, state or logic.
 */
package com.dorvotro;

public final class AppConstants {
}
