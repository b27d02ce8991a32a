/*
 * Holds a set of measurement values that live on the native side and are reached only through the
 * native getters and setters. Each instance is tied to one native object by an integer reference
 * number, which is registered with go.Seq when the proxy is built. equals, hashCode and toString
 * read every field afresh through the getters, so they show the current native values rather than
 * a snapshot.
 */
package com.brarivex.firestack.backend;

public final class DNSMeasurement implements go.Seq.Proxy {
    static {
        // Calling a static Backend method forces the Backend class to initialize before any native
        // member of this class can run.
        Backend.touch();
    }
    
    /**
     * Wraps a native object that already exists, identified by refnum, instead of creating a new
     * one.
     */
    DNSMeasurement(int refnum) {
        this.refnum = refnum;
        // Registers this proxy with go.Seq under refnum, so the native object is tracked alongside
        // the proxy.
        go.Seq.trackGoRef(refnum, this);
    }
    
    /**
     * Creates a fresh native object through __New and wraps its reference number.
     */
    public DNSMeasurement() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    
    private static native int __New();
    
    /**
     * Adds one go.Seq reference for this object on each call, then returns refnum.
     */
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * The only Java-side state: the handle to the native object, fixed for the proxy's life.
     */
    private final int refnum;
    
    
    public final native String getMID();
    public final native void setMID(String v);
    
    
    public final native long getMax();
    public final native void setMax(long v);
    
    
    public final native long getMin();
    public final native void setMin(long v);
    
    
    public final native long getP50();
    public final native void setP50(long v);
    
    
    public final native long getP95();
    public final native void setP95(long v);
    
    
    public final native long getJitter();
    public final native void setJitter(long v);
    
    
    public final native int getSuccess();
    public final native void setSuccess(int v);
    
    
    public final native int getSeconds();
    public final native void setSeconds(int v);
    
    
    public final native String getDomains();
    public final native void setDomains(String v);
    
    
    public final native String getErrors();
    public final native void setErrors(String v);
    
    
    public final native String getAddrs();
    public final native void setAddrs(String v);
    
    /**
     * Checks all eleven fields for value equality. Strings match when both are null or
     * String.equals holds, and numbers are compared with !=. Setters can change any field, so an
     * instance used as a hash key must not be mutated.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof DNSMeasurement)) {
            return false;
        }
        DNSMeasurement that = (DNSMeasurement)o;
        String thisMID = getMID();
String thatMID = that.getMID();
if (thisMID == null) {
    if (thatMID != null) {
        return false;
    }
} else if (!thisMID.equals(thatMID)) {
    return false;
}
if (this.getMax() != that.getMax()) {return false;}


if (this.getMin() != that.getMin()) {return false;}


if (this.getP50() != that.getP50()) {return false;}


if (this.getP95() != that.getP95()) {return false;}


if (this.getJitter() != that.getJitter()) {return false;}


if (this.getSuccess() != that.getSuccess()) {return false;}


if (this.getSeconds() != that.getSeconds()) {return false;}

        String thisDomains = getDomains();
String thatDomains = that.getDomains();
if (thisDomains == null) {
    if (thatDomains != null) {
        return false;
    }
} else if (!thisDomains.equals(thatDomains)) {
    return false;
}
String thisErrors = getErrors();
String thatErrors = that.getErrors();
if (thisErrors == null) {
    if (thatErrors != null) {
        return false;
    }
} else if (!thisErrors.equals(thatErrors)) {
    return false;
}
String thisAddrs = getAddrs();
String thatAddrs = that.getAddrs();
if (thisAddrs == null) {
    if (thatAddrs != null) {
        return false;
    }
} else if (!thisAddrs.equals(thatAddrs)) {
    return false;
}
        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getMID(), getMax(), getMin(), getP50(), getP95(), getJitter(), getSuccess(), getSeconds(), getDomains(), getErrors(), getAddrs()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DNSMeasurement").append("{");
        // With MID set to "a", the output begins "DNSMeasurement{MID:a,Max:" and ends with the
        // Addrs value followed by ",}". A null string prints as null.
        b.append("MID:").append(getMID()).append(",");b.append("Max:").append(getMax()).append(",");b.append("Min:").append(getMin()).append(",");b.append("P50:").append(getP50()).append(",");b.append("P95:").append(getP95()).append(",");b.append("Jitter:").append(getJitter()).append(",");b.append("Success:").append(getSuccess()).append(",");b.append("Seconds:").append(getSeconds()).append(",");b.append("Domains:").append(getDomains()).append(",");b.append("Errors:").append(getErrors()).append(",");b.append("Addrs:").append(getAddrs()).append(",");        return b.append("}").toString();
    }
}
