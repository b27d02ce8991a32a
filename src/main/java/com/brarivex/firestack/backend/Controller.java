package com.brarivex.firestack.backend;

/**
 * Sees each socket that the engine opens to the outside before it is used: protect takes its fd,
 * bind4 or bind6 the address family it dials.
 */
public interface Controller {
    public void bind4(String base, String local, long port);
    public void bind6(String base, String local, long port);
    public void protect(String socket, long fd);
}
