/*
 * Carries a UID, three CSV strings and a NOBLOCK flag, all kept on the native side and reached
 * through native accessors. The proxy is bound to its native object by refnum, which either
 * constructor sets and registers with go.Seq. copy() hands back another DNSOpts from native code.
 * The value methods read each field through its getter at the moment they are called.
 */
package com.brarivex.firestack.backend;

public final class DNSOpts implements go.Seq.Proxy {
    static {
        // Forces Backend to initialize before any native call in this class.
        Backend.touch();
    }
    
    /**
     * Adopts an existing native object by its reference number.
     */
    DNSOpts(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }
    
    /**
     * Makes a new native object via __New and tracks it.
     */
    public DNSOpts() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    /**
     * Adds one go.Seq reference per call and returns refnum.
     */
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * The handle to the native object that every accessor below works on.
     */
    private final int refnum;
    
    
    public final native String getUID();
    public final native void setUID(String v);
    
    
    public final native String getIPCSV();
    public final native void setIPCSV(String v);
    
    
    public final native String getTIDCSV();
    public final native void setTIDCSV(String v);
    
    
    public final native String getTIDSECCSV();
    public final native void setTIDSECCSV(String v);
    
    
    public final native boolean getNOBLOCK();
    public final native void setNOBLOCK(boolean v);
    
    
    /**
     * Returns a DNSOpts built in native code. Because equals compares field values, the result can
     * equal this one even when it is a different object.
     */
    public native DNSOpts copy();
    /**
     * Compares UID, the three CSV strings and NOBLOCK in that order. A null string matches only
     * another null, and the first mismatch returns false.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DNSOpts)) {
            return false;
        }
        DNSOpts that = (DNSOpts)o;
        String thisUID = getUID();
String thatUID = that.getUID();
if (thisUID == null) {
    if (thatUID != null) {
        return false;
    }
} else if (!thisUID.equals(thatUID)) {
    return false;
}
String thisIPCSV = getIPCSV();
String thatIPCSV = that.getIPCSV();
if (thisIPCSV == null) {
    if (thatIPCSV != null) {
        return false;
    }
} else if (!thisIPCSV.equals(thatIPCSV)) {
    return false;
}
String thisTIDCSV = getTIDCSV();
String thatTIDCSV = that.getTIDCSV();
if (thisTIDCSV == null) {
    if (thatTIDCSV != null) {
        return false;
    }
} else if (!thisTIDCSV.equals(thatTIDCSV)) {
    return false;
}
String thisTIDSECCSV = getTIDSECCSV();
String thatTIDSECCSV = that.getTIDSECCSV();
if (thisTIDSECCSV == null) {
    if (thatTIDSECCSV != null) {
        return false;
    }
} else if (!thisTIDSECCSV.equals(thatTIDSECCSV)) {
    return false;
}
if (this.getNOBLOCK() != that.getNOBLOCK()) {return false;}

        return true;
    }

    @Override public int hashCode() {
        // Hashes the same five fields that equals compares, in the same order, so equal instances
        // hash alike.
        return java.util.Arrays.hashCode(new Object[] {getUID(), getIPCSV(), getTIDCSV(), getTIDSECCSV(), getNOBLOCK()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DNSOpts").append("{");
        b.append("UID:").append(getUID()).append(",");b.append("IPCSV:").append(getIPCSV()).append(",");b.append("TIDCSV:").append(getTIDCSV()).append(",");b.append("TIDSECCSV:").append(getTIDSECCSV()).append(",");b.append("NOBLOCK:").append(getNOBLOCK()).append(",");        return b.append("}").toString();
    }
}
