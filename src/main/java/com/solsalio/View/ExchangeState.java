/*
 * Holds the current page code in one static field shared across the wall.
 */
package com.solsalio.View;

/**
 * The code of the page the wall shows now (7 = the full list).
 */
final class ExchangeState {
	static int pageType;
}
