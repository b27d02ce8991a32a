/*
 * Wraps a backing object holding a string identifier and a boolean flag, reached through a go.Seq
 * refnum; equals, hashCode and toString read both values through the native accessors.
 */
package com.brarivex.firestack.backend;

import go.Seq;

import java.util.Arrays;

public final class Tab implements Seq.Proxy {
    static {
        Backend.touch();
    }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    /**
     * Adopts an existing handle; the public constructor instead allocates a new one through __New.
     */
    Tab(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public Tab() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    
    // Tab id
    public final native String getCID();
    public final native void setCID(String v);
    
    public final native boolean getBlock();
    public final native void setBlock(boolean v);
    
    /**
     * A null CID equals only another null CID. Block is compared only after CID matches.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Tab)) {
            return false;
        }
        Tab that = (Tab)o;
        String thisCID = this.getCID();
        String thatCID = that.getCID();
        if (thisCID == null) {
            if (thatCID != null) {
                return false;
            }
        } else if (!thisCID.equals(thatCID)) {
            return false;
        }
        if (this.getBlock() != that.getBlock()) {
            return false;
        }
        return true;
    }
    
    /**
     * Worked case: CID null and Block false give 31*(31*1+0)+1237 = 2198.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getCID(), getBlock()});
    }
    
    /**
     * Produces, for example, Tab{CID:null,Block:false,} with a trailing comma before the closing
     * brace.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Tab").append("{");
        b.append("CID:").append(getCID()).append(",");
        b.append("Block:").append(getBlock()).append(",");
        b.append("}");
        return b.toString();
    }
    
}
