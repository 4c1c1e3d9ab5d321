/*
 * Kinds of voice change: new, delete, update, or Unknown, which ConfirmDeleteListener treats as
 * keeping the file.
 */
package com.dorvotro;

enum VoiceOperation
{
	OperationVoiceKind_New, 
	OperationVoiceKind_Delete, 
	OperationVoiceKind_Update, 
	OperationVoiceKind_Unknown;
}
