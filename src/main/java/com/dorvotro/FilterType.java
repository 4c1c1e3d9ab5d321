/*
 * Filter kinds for the SMS list. applyFilter tests rows only under SmsListFilterType_All.
 */
package com.dorvotro;

enum FilterType
{

    SmsListFilterType_Unkonwn, SmsListFilterType_SmsBody, SmsListFilterType_ContactName, SmsListFilterType_All;
}
