/*
 * Holds a proxy host, port and enabled flag that postForm fills and then reads. It starts disabled
 * with an empty host and port 0, and enable() cannot be undone.
 */
package com.dorvotro.network;

public final class ProxyConfig 
{
	private String username = "";
	private String host = "";
	private String password = "";
	private int port = 0;
	private boolean enabled = false;
	
	public final int getPort() 
	{
	    return port;
	}    
	    
	public final void setPort(int pPort) 
	{
	   port = pPort;
	}
	    
	public final void setHost(String pHost)
	{
		host = pHost;
	}   
	
	  // getters and setters
	public final String getHost() 
	{
	    return host;
	}    
	    
	public final boolean isEnabled() 
	{
	    return enabled;
	}
	    
	public final void enable() 
	{
		enabled = true;
	}  
}
