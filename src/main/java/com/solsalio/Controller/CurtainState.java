/*
 * A final class that declares no fields or methods.
 */
package com.solsalio.Controller;

public final class CurtainState {
}
