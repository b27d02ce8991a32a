/*
 * Wraps a native-side object carrying two long fields, H and L, behind a Seq-tracked refnum, and
 * exposes a native s method that yields a Gostr. Both constructors register the instance with Seq,
 * one after allocating through __New and one for an existing refnum. Equality, hashing and
 * toString read H and L natively at each call and never consult what s returns.
 */
package com.brarivex.firestack.backend;

import go.Seq;

public final class Gostr2 implements Seq.Proxy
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

    Gostr2(int refnum)
    {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public Gostr2()
    {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public native Gostr s();

    public final native long getH();

    public final native void setH(long v);

    public final native long getL();

    public final native void setL(long v);

    @Override
    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof Gostr2))
        {
            return false;
        }
        Gostr2 that = (Gostr2) o;
        long thisH = this.getH();
        long thatH = that.getH();

        // H is checked first, and L is only fetched when the H values match, so a mismatch on H
        // saves two native calls.
        if (thisH != thatH)
        {
            return false;
        }
        long thisL = this.getL();
        long thatL = that.getL();

        if (thisL != thatL)
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        return java.util.Arrays.hashCode(
                new Object[]{
                        Long.valueOf(getH()),
                        Long.valueOf(getL())});
    }

    @Override
    public String toString()
    {
        StringBuilder b = new StringBuilder();
        b.append("Gostr2").append("{");
        b.append("H:").append(getH()).append(",");
        b.append("L:").append(getL()).append(",");
        return b.append("}").toString();
    }
}
