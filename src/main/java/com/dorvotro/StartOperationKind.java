/*
 * Start operations, with StartOperationKind_Unknown first at ordinal 0.
 */
package com.dorvotro;

enum StartOperationKind
{

    StartOperationKind_Unknown, StartOperationKind_Capture, StartOperationKind_RecVoice, StartOperationKind_Attatch, StartOperationKind_NewWidget, StartOperationKind_EditWidget;
}
