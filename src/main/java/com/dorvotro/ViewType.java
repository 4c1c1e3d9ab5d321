/*
 * Seven view kinds; declaration order fixes each constant's ordinal.
 */
package com.dorvotro;

enum ViewType {
    ViewType_MemoButton,
    ViewType_MemoDelButton,
    ViewType_MemoPlus,
    ViewType_Remindlayout,
    ViewType_RemindDetail,
    ViewType_RemindTime,
    ViewType_RemindImage;
}
