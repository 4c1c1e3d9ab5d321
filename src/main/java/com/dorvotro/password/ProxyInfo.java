/*
 * Holds an HTTP proxy host and port plus an enabled flag. RequestSender fills it from the system
 * default proxy and applies it only when isEnabled returns true. The defaults are an empty host,
 * port 0 and disabled.
 */
package com.dorvotro.password;

public final class ProxyInfo {
    private String username = "";
    private String host = "";
    private String password = "";
    private int port = 0;
    private boolean enabled = false;

    public final int getPort() {
        return port;
    }

    public final void setPort(int port) {
        this.port = port;
    }

    public final void setHost(String host) {
        this.host = host;
    }

    public final String getHost() {
        return host;
    }
    
    public final boolean isEnabled() {
        return enabled;
    }

    public final void enable() {
        this.enabled = true;
    }
}
