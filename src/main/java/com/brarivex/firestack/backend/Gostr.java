/*
 * Wraps a native-side object with a string field S, addressed by a refnum that Seq tracks. A new
 * instance either allocates through __New or adopts a given refnum, and both constructors register
 * it with Seq. Equality and hashing fetch S natively on each call, and two wrappers are equal when
 * both S values are null or both are equal strings.
 */
package com.brarivex.firestack.backend;

import go.Seq;

public final class Gostr implements Seq.Proxy
{
    private final int refnum;

    static
    {
        Backend.touch();
    }

    public final int incRefnum()
    {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    Gostr(int refnum)
    {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public Gostr()
    {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public native long len();

    public final native String getS();

    public final native void setS(String v);

    public native String string();

    public native String v();

    @Override
    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof Gostr))
        {
            return false;
        }
        Gostr that = (Gostr) o;
        String thisS = this.getS();
        String thatS = that.getS();
        if (thisS == null)
        {
            if (thatS != null)
            {
                return false;
            }
        } else if (!thisS.equals(thatS))
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        return java.util.Arrays.hashCode(new Object[]{getS()});
    }

    @Override
    public String toString()
    {
        // The text comes from the native string method, not from reading S directly.
        return string();
    }
}
