/*
 * Declares an empty final class with no fields or methods.
 */
package com.dorvotro.network;

public final class UnusedStub 
{
}
