/*
 * Declares a current stamp with get and set, plus conversions between stamp strings and flag or
 * name strings; every method may throw.
 */
package com.brarivex.firestack.backend;

public interface RDNS {
    public java.lang.String flagsToStamp(java.lang.String flags, long hexaddr) throws Exception;
    public java.lang.String getStamp() throws Exception;
    public void setStamp(java.lang.String stamp) throws Exception;
    public java.lang.String stampToFlags(java.lang.String stamp) throws Exception;
    public java.lang.String stampToNames(java.lang.String stamp) throws Exception;
}
