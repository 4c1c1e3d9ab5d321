/*
 * Mutable holder for a call's username, error message, XML reply and mainId, which is -1 when
 * unset; reset leaves errMsg and retXml.
 */
package com.dorvotro.network;

public final class ApiResponse 
{	
	final NoteApiClient apiClient;
	public String username;
	public String errMsg;
	public String retXml;
	public int mainId;
		
	public ApiResponse(final NoteApiClient p_apiClient)
	{
		apiClient = p_apiClient;
		username = null;
		errMsg = null;
		retXml = null;
		mainId = -1;
	}	
	
	public final void reset()
	{
		username = null;
		mainId = -1;
	}
}
