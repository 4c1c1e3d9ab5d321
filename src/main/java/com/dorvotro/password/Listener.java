/*
 * Empty interface; RequestSender keeps an optional instance in its listener field.
 */
package com.dorvotro.password;

public interface Listener {
}
