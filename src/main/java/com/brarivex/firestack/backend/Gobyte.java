/*
 * Wraps a native-side object holding a byte array field B, reached through a refnum handle that
 * Seq tracks for this proxy. A new instance either allocates a fresh native object through __New
 * or adopts a given refnum, and both constructors register it with Seq. Equality and hashing read
 * B across the native boundary on each call, so they reflect the current contents rather than a
 * snapshot.
 */
package com.brarivex.firestack.backend;

import go.Seq;

public final class Gobyte implements Seq.Proxy
{
    private final int refnum;

    static
    {
        Backend.touch();
    }

    public final int incRefnum()
    {
        // Registers one more reference with Seq for this handle before handing the number out.
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    Gobyte(int refnum)
    {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public Gobyte()
    {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public native long len();

    public final native byte[] getB();

    public final native void setB(byte[] v);

    public native byte[] v();

    @Override
    public boolean equals(Object o)
    {
        if (o == null || !(o instanceof Gobyte))
        {
            return false;
        }
        Gobyte that = (Gobyte) o;
        byte[] thisB = this.getB();
        byte[] thatB = that.getB();
        if (thisB == null)
        {
            if (thatB != null)
            {
                return false;
            }
        } else if (!java.util.Arrays.equals(thisB, thatB))
        {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode()
    {
        return java.util.Arrays.deepHashCode(new Object[]{getB()});
    }

    @Override
    public String toString()
    {
        StringBuilder b = new StringBuilder();
        b.append("Gobyte").append("{");
        b.append("B:").append(getB()).append(",");
        return b.append("}").toString();
    }
}
