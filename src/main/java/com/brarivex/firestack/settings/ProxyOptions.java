/*
 * Holds proxy connection settings in a native object reached through a Seq reference number, built
 * either from a scheme and a URL or from an existing reference. IP, host, port, IP-port and scheme
 * can each be read and written through native accessors. url, fullUrl, hasAuth and string are
 * computed on the native side. Equality and hashing use only the five settable fields.
 */
package com.brarivex.firestack.settings;

import go.Seq;

import java.util.Arrays;

public final class ProxyOptions implements Seq.Proxy {
    static {
        Settings.touch();
    }

    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Hands scheme and url to native code, which returns the reference number; neither value is
     * checked on the Java side.
     */
    public ProxyOptions(String scheme, String url) {
        this.refnum = __NewProxyOptions(scheme, url);
        Seq.trackGoRef(refnum, this);
    }

    private static native int __NewProxyOptions(String scheme, String url);

    ProxyOptions(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public final native String getIP();
    public final native void setIP(String v);

    public final native String getHost();
    public final native void setHost(String v);

    public final native String getPort();
    public final native void setPort(String v);

    /**
     * IPPort has its own setter alongside IP and Port, and equals checks it separately from them.
     */
    public final native String getIPPort();
    public final native void setIPPort(String v);

    public final native String getScheme();
    public final native void setScheme(String v);

    public native String string();

    public native String url();

    public native String fullUrl();

    public native boolean hasAuth();

    /**
     * Compares the five settable fields null-safely: two nulls match, but a null against a value
     * does not. url, fullUrl and hasAuth are not compared, so wrappers that differ only there
     * count as equal.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ProxyOptions)) {
            return false;
        }
        ProxyOptions that = (ProxyOptions)o;
        String thisIP = this.getIP();
        String thatIP = that.getIP();
        if (thisIP == null) {
            if (thatIP != null) {
                return false;
            }
        } else if (!thisIP.equals(thatIP)) {
            return false;
        }
        String thisHost = this.getHost();
        String thatHost = that.getHost();
        if (thisHost == null) {
            if (thatHost != null) {
                return false;
            }
        } else if (!thisHost.equals(thatHost)) {
            return false;
        }
        String thisPort = this.getPort();
        String thatPort = that.getPort();
        if (thisPort == null) {
            if (thatPort != null) {
                return false;
            }
        } else if (!thisPort.equals(thatPort)) {
            return false;
        }
        String thisIPPort = this.getIPPort();
        String thatIPPort = that.getIPPort();
        if (thisIPPort == null) {
            if (thatIPPort != null) {
                return false;
            }
        } else if (!thisIPPort.equals(thatIPPort)) {
            return false;
        }
        String thisScheme = this.getScheme();
        String thatScheme = that.getScheme();
        if (thisScheme == null) {
            if (thatScheme != null) {
                return false;
            }
        } else if (!thisScheme.equals(thatScheme)) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the same five fields, in the same order as equals; Arrays.hashCode counts each null
     * entry as zero.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getIP(), getHost(), getPort(), getIPPort(), getScheme()});
    }

    @Override public String toString() {
        return string();
    }
}
