/*
 * Wraps a native object holding three strings, M, C and L, and offers go() to fetch a GoStat from
 * the native side. The proxy is tied to that object by refnum, which is registered with go.Seq on
 * construction. equals, hashCode and toString use only M, C and L, read through their getters when
 * called.
 */
package com.brarivex.firestack.backend;

public final class GoMetrics implements go.Seq.Proxy {
    static {
        // Initializes Backend before any native method here runs.
        Backend.touch();
    }
    
    GoMetrics(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }
    
    public GoMetrics() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    /**
     * Adds a go.Seq reference on each call and returns refnum.
     */
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    private final int refnum;
    
    
    public final native String getM();
    public final native void setM(String v);
    
    
    public final native String getC();
    public final native void setC(String v);
    
    
    public final native String getL();
    public final native void setL(String v);
    
    
    /**
     * The GoStat it returns plays no part in equals, hashCode or toString, so two metrics with
     * equal strings compare equal whatever go() returns.
     */
    public native GoStat go();
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof GoMetrics)) {
            return false;
        }
        GoMetrics that = (GoMetrics)o;
        String thisM = getM();
String thatM = that.getM();
if (thisM == null) {
    if (thatM != null) {
        return false;
    }
} else if (!thisM.equals(thatM)) {
    return false;
}
String thisC = getC();
String thatC = that.getC();
if (thisC == null) {
    if (thatC != null) {
        return false;
    }
} else if (!thisC.equals(thatC)) {
    return false;
}
String thisL = getL();
String thatL = that.getL();
if (thisL == null) {
    if (thatL != null) {
        return false;
    }
} else if (!thisL.equals(thatL)) {
    return false;
}
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getM(), getC(), getL()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GoMetrics").append("{");
        b.append("M:").append(getM()).append(",");b.append("C:").append(getC()).append(",");b.append("L:").append(getL()).append(",");        return b.append("}").toString();
    }
}
