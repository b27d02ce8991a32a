/*
 * Exposes a native dialer-options object through a Seq reference number; every field is read and
 * written by native getters and setters, and none is held as Java state. equals and hashCode both
 * read the same seven fields, so wrappers of two different native objects compare equal when their
 * values match. Because the setters change those values, a wrapper's hash can change after it has
 * been placed in a hash-based collection.
 */
package com.brarivex.firestack.settings;

import go.Seq;

import java.util.Arrays;

public final class DialerOpts implements Seq.Proxy {
    static {
        Settings.touch();
    }

    private final int refnum;

    /**
     * Raises the native reference count before handing out the number, so whoever receives it
     * holds a reference of its own.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps a reference that already exists on the native side without creating a new object;
     * trackGoRef ties that reference to this wrapper's lifetime.
     */
    DialerOpts(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Creates a fresh native object and starts tracking its reference; the initial field values
     * are whatever native code sets.
     */
    public DialerOpts() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native int getStrat();
    public final native void setStrat(int v);

    public final native int getRetry();
    public final native void setRetry(int v);

    public final native boolean getLowerKeepAlive();
    public final native void setLowerKeepAlive(boolean v);

    public final native int getReadTimeoutSec();
    public final native void setReadTimeoutSec(int v);

    public final native int getWriteTimeoutSec();
    public final native void setWriteTimeoutSec(int v);

    public final native int getWriteBufferSize();
    public final native void setWriteBufferSize(int v);

    public final native int getReadBufferSize();
    public final native void setReadBufferSize(int v);

    public native String string();

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DialerOpts)) {
            return false;
        }
        DialerOpts that = (DialerOpts)o;
        if (this.getStrat() != that.getStrat()) {
            return false;
        }
        if (this.getRetry() != that.getRetry()) {
            return false;
        }
        if (this.getLowerKeepAlive() != that.getLowerKeepAlive()) {
            return false;
        }
        if (this.getReadTimeoutSec() != that.getReadTimeoutSec()) {
            return false;
        }
        if (this.getWriteTimeoutSec() != that.getWriteTimeoutSec()) {
            return false;
        }
        if (this.getWriteBufferSize() != that.getWriteBufferSize()) {
            return false;
        }
        if (this.getReadBufferSize() != that.getReadBufferSize()) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the same seven fields that equals compares, so objects that are equal always produce
     * the same hash.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getStrat(), getRetry(), getLowerKeepAlive(), getReadTimeoutSec(), getWriteTimeoutSec(), getWriteBufferSize(), getReadBufferSize()});
    }

    @Override public String toString() {
        return string();
    }
}
