/*
 * Records one DNS query summary held on the native side: identifiers, query name and type, answer
 * data, server, block details, flags and rank fields, each with a native getter and setter. A
 * proxy is bound to its native object by refnum, either adopted through the package constructor or
 * created by __New, and registered with go.Seq. toString defers to the native string() method.
 * equals and hashCode walk the thirty fields in Java through the getters, so every field read
 * crosses into native code.
 */
package com.brarivex.firestack.backend;

public final class DNSSummary implements go.Seq.Proxy {
    static {
        // Initializes Backend before any native member here is used.
        Backend.touch();
    }
    
    /**
     * Wraps a native object already identified by refnum.
     */
    DNSSummary(int refnum) {
        this.refnum = refnum;
        // Registers the proxy under refnum with go.Seq reference tracking.
        go.Seq.trackGoRef(refnum, this);
    }
    
    /**
     * Allocates a new native object through __New, then tracks it.
     */
    public DNSSummary() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    /**
     * Adds one go.Seq reference for this object on every call, then returns refnum.
     */
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * The proxy's only Java state: the handle to its native object, fixed for life.
     */
    private final int refnum;
    
    
    /**
     * Every accessor below reads or writes one field of the native object directly. Nothing is
     * cached in this Java object.
     */
    public final native String getType();
    public final native void setType(String v);
    
    
    public final native String getFID();
    public final native void setFID(String v);
    
    
    public final native String getID();
    public final native void setID(String v);
    
    
    public final native String getUID();
    public final native void setUID(String v);
    
    
    public final native String getOrigin();
    public final native void setOrigin(String v);
    
    
    public final native long getStart();
    public final native void setStart(long v);
    
    
    /**
     * Latency is the only double field. equals compares it with primitive !=, while hashCode boxes
     * it as a Double.
     */
    public final native double getLatency();
    public final native void setLatency(double v);
    
    
    public final native String getQName();
    public final native void setQName(String v);
    
    
    public final native long getQType();
    public final native void setQType(long v);
    
    
    public final native String getTargets();
    public final native void setTargets(String v);
    
    
    public final native boolean getCached();
    public final native void setCached(boolean v);
    
    
    public final native String getRData();
    public final native void setRData(String v);
    
    
    public final native long getRCode();
    public final native void setRCode(long v);
    
    
    public final native long getRTtl();
    public final native void setRTtl(long v);
    
    
    public final native String getServer();
    public final native void setServer(String v);
    
    
    public final native String getPID();
    public final native void setPID(String v);
    
    
    public final native String getRPID();
    public final native void setRPID(String v);
    
    
    public final native int getStatus();
    public final native void setStatus(int v);
    
    
    public final native String getBlocklists();
    public final native void setBlocklists(String v);
    
    
    public final native String getBlockedTarget();
    public final native void setBlockedTarget(String v);
    
    
    public final native boolean getUpstreamBlocks();
    public final native void setUpstreamBlocks(boolean v);
    
    
    public final native boolean getDO();
    public final native void setDO(boolean v);
    
    
    public final native boolean getAD();
    public final native void setAD(boolean v);
    
    
    public final native boolean getECH();
    public final native void setECH(boolean v);
    
    
    public final native String getMsg();
    public final native void setMsg(String v);
    
    
    public final native String getExtra();
    public final native void setExtra(String v);
    
    
    public final native String getRegion();
    public final native void setRegion(String v);
    
    
    public final native int getRank();
    public final native void setRank(int v);
    
    
    public final native int getRankBig();
    public final native void setRankBig(int v);
    
    
    public final native String getRankError();
    public final native void setRankError(String v);
    
    
    /**
     * Produces the text form in native code. toString returns it unchanged, so the layout is
     * decided there, not in Java.
     */
    public native String string();
    @Override public String toString() {
      return string();
    }
    
    /**
     * Compares all thirty fields in declaration order and returns false at the first mismatch.
     * Strings are equal when both are null or String.equals holds, and longs, ints, booleans and
     * the double are compared with !=.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DNSSummary)) {
            return false;
        }
        DNSSummary that = (DNSSummary)o;
        String thisType = getType();
String thatType = that.getType();
// A null field matches only another null. A non-null one is checked with equals, which returns
// false against null.
if (thisType == null) {
    if (thatType != null) {
        return false;
    }
} else if (!thisType.equals(thatType)) {
    return false;
}
String thisFID = getFID();
String thatFID = that.getFID();
if (thisFID == null) {
    if (thatFID != null) {
        return false;
    }
} else if (!thisFID.equals(thatFID)) {
    return false;
}
String thisID = getID();
String thatID = that.getID();
if (thisID == null) {
    if (thatID != null) {
        return false;
    }
} else if (!thisID.equals(thatID)) {
    return false;
}
String thisUID = getUID();
String thatUID = that.getUID();
if (thisUID == null) {
    if (thatUID != null) {
        return false;
    }
} else if (!thisUID.equals(thatUID)) {
    return false;
}
String thisOrigin = getOrigin();
String thatOrigin = that.getOrigin();
if (thisOrigin == null) {
    if (thatOrigin != null) {
        return false;
    }
} else if (!thisOrigin.equals(thatOrigin)) {
    return false;
}
// Start, QType, RCode and RTtl are longs, so != compares their full 64-bit values.
if (this.getStart() != that.getStart()) {return false;}


// Latency is compared as a raw double, so the values must match exactly: 1.5 and 1.5000001 differ.
if (this.getLatency() != that.getLatency()) {return false;}

        String thisQName = getQName();
String thatQName = that.getQName();
if (thisQName == null) {
    if (thatQName != null) {
        return false;
    }
} else if (!thisQName.equals(thatQName)) {
    return false;
}
if (this.getQType() != that.getQType()) {return false;}

        String thisTargets = getTargets();
String thatTargets = that.getTargets();
if (thisTargets == null) {
    if (thatTargets != null) {
        return false;
    }
} else if (!thisTargets.equals(thatTargets)) {
    return false;
}
// Cached here, and UpstreamBlocks, DO, AD and ECH below, need identical truth values.
if (this.getCached() != that.getCached()) {return false;}

        String thisRData = getRData();
String thatRData = that.getRData();
if (thisRData == null) {
    if (thatRData != null) {
        return false;
    }
} else if (!thisRData.equals(thatRData)) {
    return false;
}
if (this.getRCode() != that.getRCode()) {return false;}


if (this.getRTtl() != that.getRTtl()) {return false;}

        String thisServer = getServer();
String thatServer = that.getServer();
if (thisServer == null) {
    if (thatServer != null) {
        return false;
    }
} else if (!thisServer.equals(thatServer)) {
    return false;
}
String thisPID = getPID();
String thatPID = that.getPID();
if (thisPID == null) {
    if (thatPID != null) {
        return false;
    }
} else if (!thisPID.equals(thatPID)) {
    return false;
}
String thisRPID = getRPID();
String thatRPID = that.getRPID();
if (thisRPID == null) {
    if (thatRPID != null) {
        return false;
    }
} else if (!thisRPID.equals(thatRPID)) {
    return false;
}
if (this.getStatus() != that.getStatus()) {return false;}

        String thisBlocklists = getBlocklists();
String thatBlocklists = that.getBlocklists();
if (thisBlocklists == null) {
    if (thatBlocklists != null) {
        return false;
    }
} else if (!thisBlocklists.equals(thatBlocklists)) {
    return false;
}
String thisBlockedTarget = getBlockedTarget();
String thatBlockedTarget = that.getBlockedTarget();
if (thisBlockedTarget == null) {
    if (thatBlockedTarget != null) {
        return false;
    }
} else if (!thisBlockedTarget.equals(thatBlockedTarget)) {
    return false;
}
if (this.getUpstreamBlocks() != that.getUpstreamBlocks()) {return false;}

        if (this.getDO() != that.getDO()) {return false;}

        if (this.getAD() != that.getAD()) {return false;}

        if (this.getECH() != that.getECH()) {return false;}

        String thisMsg = getMsg();
String thatMsg = that.getMsg();
if (thisMsg == null) {
    if (thatMsg != null) {
        return false;
    }
} else if (!thisMsg.equals(thatMsg)) {
    return false;
}
String thisExtra = getExtra();
String thatExtra = that.getExtra();
if (thisExtra == null) {
    if (thatExtra != null) {
        return false;
    }
} else if (!thisExtra.equals(thatExtra)) {
    return false;
}
String thisRegion = getRegion();
String thatRegion = that.getRegion();
if (thisRegion == null) {
    if (thatRegion != null) {
        return false;
    }
} else if (!thisRegion.equals(thatRegion)) {
    return false;
}
// Rank and RankBig are ints compared by value. RankError is the last string checked.
if (this.getRank() != that.getRank()) {return false;}


if (this.getRankBig() != that.getRankBig()) {return false;}

        String thisRankError = getRankError();
String thatRankError = that.getRankError();
if (thisRankError == null) {
    if (thatRankError != null) {
        return false;
    }
} else if (!thisRankError.equals(thatRankError)) {
    return false;
}
        return true;
    }

    /**
     * Hashes the same thirty fields as equals, in the same order, via Arrays.hashCode over the
     * boxed values, so equal summaries give equal hashes. Two summaries that differ only in Rank,
     * 3 versus 4, are unequal and will usually hash differently. Setters change these values, so a
     * summary mutated while kept in a hash-based collection stays filed under a stale hash.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getType(), getFID(), getID(), getUID(), getOrigin(), getStart(), getLatency(), getQName(), getQType(), getTargets(), getCached(), getRData(), getRCode(), getRTtl(), getServer(), getPID(), getRPID(), getStatus(), getBlocklists(), getBlockedTarget(), getUpstreamBlocks(), getDO(), getAD(), getECH(), getMsg(), getExtra(), getRegion(), getRank(), getRankBig(), getRankError()});
    }

    
}
