/*
 * Wraps a native object held through go.Seq under an integer reference number; s() reads a string
 * from that object, while equals, hashCode and toString use no native state at all.
 */
package com.brarivex.firestack.backend;

import go.Seq;

import java.util.Arrays;

public final class PipToken implements Seq.Proxy {
    static {
        Backend.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    PipToken(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public PipToken() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public native java.lang.String s();

    /**
     * No field is compared, so every PipToken equals every other; hashCode agrees by hashing an
     * empty array.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof PipToken)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }

    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder();
        b.append("PipToken").append("{");
        return b.append("}").toString();
    }
}
