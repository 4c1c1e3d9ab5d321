/*
 * Handwriting pause intervals from 0.4 to 1.0 seconds. The ordinal is both the value that gets
 * saved and the dialog's item index.
 */
package com.dorvotro;

public enum TouchWordSeparatedTime
{
	TouchWordSeparatedTime_400,		// 0.4秒停顿
	TouchWordSeparatedTime_500,		// 0.5秒停顿
	TouchWordSeparatedTime_600,		// 0.6秒停顿
	TouchWordSeparatedTime_700,		// 0.7秒停顿
	TouchWordSeparatedTime_800,		// 0.8秒停顿
	TouchWordSeparatedTime_900,		// 0.9秒停顿
	TouchWordSeparatedTime_1000		// 1.0秒停顿
}
