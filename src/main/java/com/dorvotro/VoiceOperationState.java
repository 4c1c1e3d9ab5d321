/*
 * Mutable holder for a voice operation's kind, an untyped value and a boolean flag, reached
 * through plain getters and setters; a new instance starts with kind Unknown, a null value and
 * false.
 */
package com.dorvotro;

final class VoiceOperationState {
	public final void setKind(VoiceOperation kind) {
		this.kind = kind;
	}
	
	public final void setValue(Object value) {
		this.value = value;
	}
	
	public final void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	public final boolean getFlag() {
		return this.flag;
	}
	
	public final Object getValue() {
		return this.value;
	}
	
	public final VoiceOperation getKind() {
		return this.kind;
	}
	
	private boolean flag;
	private Object value;
	private VoiceOperation kind;
	
	public VoiceOperationState()
	{
		// Intialise the fields with default values
		flag = false;
		value = null;
		kind = VoiceOperation.OperationVoiceKind_Unknown;
	}

}
