/*
 * Exposes a Go-side object holding seven long counters through native getters and setters keyed by
 * an int reference number registered with Seq. equals, hashCode and toString read those counters
 * live rather than from any Java copy.
 */
package com.brarivex.firestack.backend;

import go.Seq;

import java.util.Arrays;

public final class IPFwdStat implements Seq.Proxy {
    static {
        // Backend is initialized before any native method here runs.
        Backend.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        // Seq counts an extra reference for refnum before returning it, as Seq.Proxy requires.
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps an existing reference number; the public constructor below gets a new one from __New.
     * Both register with trackGoRef.
     */
    IPFwdStat(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public IPFwdStat() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native long getErrs();
    public final native void setErrs(long v);

    public final native long getUnrch();
    public final native void setUnrch(long v);

    public final native long getNoRoute();
    public final native void setNoRoute(long v);

    public final native long getNoHop();
    public final native void setNoHop(long v);

    public final native long getPTB();
    public final native void setPTB(long v);

    public final native long getTimeouts();
    public final native void setTimeouts(long v);

    public final native long getDrops();
    public final native void setDrops(long v);

    /**
     * Compares all seven counters by value, not refnum, returning false at the first difference or
     * for null.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof IPFwdStat)) {
            return false;
        }
        IPFwdStat that = (IPFwdStat)o;
        if (this.getErrs() != that.getErrs()) {
            return false;
        }
        if (this.getUnrch() != that.getUnrch()) {
            return false;
        }
        if (this.getNoRoute() != that.getNoRoute()) {
            return false;
        }
        if (this.getNoHop() != that.getNoHop()) {
            return false;
        }
        if (this.getPTB() != that.getPTB()) {
            return false;
        }
        if (this.getTimeouts() != that.getTimeouts()) {
            return false;
        }
        if (this.getDrops() != that.getDrops()) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // With every counter at 0, each Long hashes to 0, so the result is 31^7 = 27512614111,
        // which wraps to the int 1742810335.
        return Arrays.hashCode(new Object[] {getErrs(), getUnrch(), getNoRoute(), getNoHop(), getPTB(), getTimeouts(), getDrops()
        });
    }

    /**
     * All zeros prints "IPFwdStat{Errs:0,Unrch:0,NoRoute:0,NoHop:0,PTB:0,Timeouts:0,Drops:0,}".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("IPFwdStat").append("{");
        b.append("Errs:").append(getErrs()).append(",");
        b.append("Unrch:").append(getUnrch()).append(",");
        b.append("NoRoute:").append(getNoRoute()).append(",");
        b.append("NoHop:").append(getNoHop()).append(",");
        b.append("PTB:").append(getPTB()).append(",");
        b.append("Timeouts:").append(getTimeouts()).append(",");
        b.append("Drops:").append(getDrops()).append(",");
        return b.append("}").toString();
    }

}
