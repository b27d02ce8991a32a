/*
 * Holds rank values, rank thresholds, RankDobUnixMs and the FID and UID strings on the native
 * side, reached through native accessors. A proxy binds to its native object by refnum from either
 * constructor and registers with go.Seq. copy() returns another DomainOpts from native code.
 * equals, hashCode and toString cover all seven fields, read when they are called.
 */
package com.brarivex.firestack.backend;

public final class DomainOpts implements go.Seq.Proxy {
    static {
        // Initializes Backend ahead of any native call in this class.
        Backend.touch();
    }
    
    /**
     * Adopts a native object that already exists.
     */
    DomainOpts(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }
    
    /**
     * Creates a new native object with __New and tracks it.
     */
    public DomainOpts() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    /**
     * Each call adds a go.Seq reference and returns refnum.
     */
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    private final int refnum;
    
    
    public final native int getRank();
    public final native void setRank(int v);
    
    
    public final native int getRankBig();
    public final native void setRankBig(int v);
    
    
    public final native long getRankDobUnixMs();
    public final native void setRankDobUnixMs(long v);
    
    
    public final native int getRankThreshold();
    public final native void setRankThreshold(int v);
    
    
    public final native int getRankBigThreshold();
    public final native void setRankBigThreshold(int v);
    
    
    public final native String getFID();
    public final native void setFID(String v);
    
    
    public final native String getUID();
    public final native void setUID(String v);
    
    
    /**
     * Comes back from native code. Because equals compares values, a result with the same seven
     * fields equals this object.
     */
    public native DomainOpts copy();
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DomainOpts)) {
            return false;
        }
        DomainOpts that = (DomainOpts)o;
        // The five numeric fields are checked first with !=, then FID and UID with null-aware
        // string equality. The first mismatch returns false.
        if (this.getRank() != that.getRank()) {return false;}


if (this.getRankBig() != that.getRankBig()) {return false;}


if (this.getRankDobUnixMs() != that.getRankDobUnixMs()) {return false;}


if (this.getRankThreshold() != that.getRankThreshold()) {return false;}


if (this.getRankBigThreshold() != that.getRankBigThreshold()) {return false;}

        String thisFID = getFID();
String thatFID = that.getFID();
if (thisFID == null) {
    if (thatFID != null) {
        return false;
    }
} else if (!thisFID.equals(thatFID)) {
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
        return true;
    }

    @Override public int hashCode() {
        // Uses the same seven fields and order as equals, so equal options give equal hashes.
        return java.util.Arrays.hashCode(new Object[] {getRank(), getRankBig(), getRankDobUnixMs(), getRankThreshold(), getRankBigThreshold(), getFID(), getUID()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DomainOpts").append("{");
        // With Rank 5, RankBig 0 and null strings, the output starts
        // "DomainOpts{Rank:5,RankBig:0," and ends "UID:null,}", with a comma after every field.
        b.append("Rank:").append(getRank()).append(",");b.append("RankBig:").append(getRankBig()).append(",");b.append("RankDobUnixMs:").append(getRankDobUnixMs()).append(",");b.append("RankThreshold:").append(getRankThreshold()).append(",");b.append("RankBigThreshold:").append(getRankBigThreshold()).append(",");b.append("FID:").append(getFID()).append(",");b.append("UID:").append(getUID()).append(",");        return b.append("}").toString();
    }
}
