/*
 * Chooses which picker ShareHelper shows: single-image SMS or multi-image weibo.
 */
package com.dorvotro;

enum ShareModeType {
	ShareModeType_SMS, 
	ShareModeType_SinaWeibo;
}
