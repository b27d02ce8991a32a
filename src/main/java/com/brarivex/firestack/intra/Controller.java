package com.brarivex.firestack.intra;

/**
 * Has the same three methods as backend.Controller; Intra.controlledRouter takes this one.
 */
public interface Controller {
    public void bind4(String base, String local, long port);
    public void bind6(String base, String local, long port);
    public void protect(String socket, long fd);
}
