/*
 * Go-backed value with four string fields, PIDCSV, CID, UID and IP, which Java reaches only
 * through native getters and setters keyed by an integer handle; flow and inflow on Intra's
 * listener proxies return it. Equality, hashing and text output are built from those four getters,
 * and the static Intra.touch() makes sure Intra's initializer has run before any native here.
 */
package com.brarivex.firestack.intra;

public final class Mark implements go.Seq.Proxy
{
    private final int refnum;

    static { Intra.touch(); }

    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    Mark(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    /**
     * Allocates a new Go value through native __New and tracks it, while the package-private
     * constructor above wraps an existing handle instead.
     */
    public Mark() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }

    private static native int __New();

    // Fields:
    public final native String getPIDCSV();
    public final native void setPIDCSV(String v);

    public final native String getCID();
    public final native void setCID(String v);

    public final native String getUID();
    public final native void setUID(String v);

    public final native String getIP();
    public final native void setIP(String v);

    // Methods:
    @Override public boolean equals(Object o) {
        // Checks each field in turn with a null-safe string comparison: two nulls match, and null
        // against a value does not. It returns false at the first difference.
        if (o == null || !(o instanceof Mark)) {
            return false;
        }
        Mark that = (Mark)o;
        java.lang.String this_PIDCSV = this.getPIDCSV();
        java.lang.String that_PIDCSV = that.getPIDCSV();
        if (this_PIDCSV == null) {
            if (that_PIDCSV != null) {
                return false;
            }
        } else if (!this_PIDCSV.equals(that_PIDCSV)) {
            return false;
        }
        java.lang.String this_CID = this.getCID();
        java.lang.String that_CID = that.getCID();
        if (this_CID == null) {
            if (that_CID != null) {
                return false;
            }
        } else if (!this_CID.equals(that_CID)) {
            return false;
        }
        java.lang.String this_UID = this.getUID();
        java.lang.String that_UID = that.getUID();
        if (this_UID == null) {
            if (that_UID != null) {
                return false;
            }
        } else if (!this_UID.equals(that_UID)) {
            return false;
        }
        java.lang.String this_IP = this.getIP();
        java.lang.String that_IP = that.getIP();
        if (this_IP == null) {
            if (that_IP != null) {
                return false;
            }
        } else if (!this_IP.equals(that_IP)) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Uses the same four values in the same order as equals, so equal marks hash alike.
        return java.util.Arrays.hashCode(new Object[]{getPIDCSV(), getCID(), getUID(), getIP()});
    }
    
    /**
     * Builds the text in Java rather than asking Go. For PIDCSV "1,2", CID "c" and null UID and IP
     * it yields Mark{PIDCSV:1,2,CID:c,UID:null,IP:null,}, with a comma after every field including
     * the last.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Mark").append("{");
        b.append("PIDCSV:").append(getPIDCSV()).append(",");
        b.append("CID:").append(getCID()).append(",");
        b.append("UID:").append(getUID()).append(",");
        b.append("IP:").append(getIP()).append(",");
        return b.append("}").toString();
    }
}
