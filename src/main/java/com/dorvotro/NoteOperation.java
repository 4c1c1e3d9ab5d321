/*
 * Kinds of note operation: creating a new note, editing one, or sharing one.
 */
package com.dorvotro;

public enum NoteOperation {
	OperationNoteKind_New,
	OperationNoteKind_Edit,
	OperationNoteKind_Share
}
