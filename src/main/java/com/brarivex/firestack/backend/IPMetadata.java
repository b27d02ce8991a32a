/*
 * Java proxy for an IP metadata record whose data lives on the native side of go.Seq. The only
 * Java state is refnum. Every field, nine strings and two doubles, is read and written through
 * native accessors. An instance comes from the public constructor, which asks native code for a
 * new record via __New, or from the package constructor, which wraps an existing refnum. equals,
 * hashCode and toString are built only from the getters, so each call crosses into native code
 * once per field and reflects the current native values.
 */
package com.brarivex.firestack.backend;

import java.util.Arrays;

public final class IPMetadata implements go.Seq.Proxy {
    /**
     * Handle that identifies this object to go.Seq; being final, one proxy always refers to the
     * same native object.
     */
    private final int refnum;

    static {
        // Runs Backend.touch() when the class is initialised, before any constructor or native
        // method of this class can run.
        Backend.touch();
    }
    
    /**
     * Increments the go.Seq reference count for refnum and returns it, for use when this object is
     * handed across to native code.
     */
    @java.lang.Override
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps an existing native object; trackGoRef registers this proxy under refnum, so every
     * constructor must end up here or repeat that call.
     */
    IPMetadata(int refnum) {
        this.refnum = refnum; go.Seq.trackGoRef(refnum, this);
    }
    
    /**
     * Creates a fresh native record with __New and wraps its refnum through the package
     * constructor.
     */
    public IPMetadata() { this(__New()); }
    
    private static native int __New();
    
    public final native String getID();
    public final native void setID(String v);
    
    public final native String getProviderURL();
    public final native void setProviderURL(String v);
    
    public final native String getIP();
    public final native void setIP(String v);
    
    public final native String getASN();
    public final native void setASN(String v);
    
    public final native String getASNOrg();
    public final native void setASNOrg(String v);
    
    public final native String getASNDom();
    public final native void setASNDom(String v);
    
    public final native String getCC();
    public final native void setCC(String v);
    
    public final native String getCity();
    public final native void setCity(String v);
    
    public final native String getAddr();
    public final native void setAddr(String v);
    
    public final native double getLat();
    public final native void setLat(double v);
    
    public final native double getLon();
    public final native void setLon(double v);
    
    @java.lang.Override
    public boolean equals(java.lang.Object o) {
        if (o == null || !(o instanceof IPMetadata)) {
            return false;
        }
        IPMetadata that = (IPMetadata)o;
        // Each string pair is compared null-safely: two nulls match, null against a value does
        // not, and otherwise String.equals decides. The first mismatch returns false without
        // reading later fields.
        String thisID = getID();
        String thatID = that.getID();
        if (thisID == null) {
            if (thatID != null) return false;
        } else if (!thisID.equals(thatID)) {
            return false;
        }
        String thisProviderURL = getProviderURL();
        String thatProviderURL = that.getProviderURL();
        if (thisProviderURL == null) {
            if (thatProviderURL != null) return false;
        } else if (!thisProviderURL.equals(thatProviderURL)) {
            return false;
        }
        String thisIP = getIP();
        String thatIP = that.getIP();
        if (thisIP == null) {
            if (thatIP != null) return false;
        } else if (!thisIP.equals(thatIP)) {
            return false;
        }
        String thisASN = getASN();
        String thatASN = that.getASN();
        if (thisASN == null) {
            if (thatASN != null) return false;
        } else if (!thisASN.equals(thatASN)) {
            return false;
        }
        String thisASNOrg = getASNOrg();
        String thatASNOrg = that.getASNOrg();
        if (thisASNOrg == null) {
            if (thatASNOrg != null) return false;
        } else if (!thisASNOrg.equals(thatASNOrg)) {
            return false;
        }
        String thisASNDom = getASNDom();
        String thatASNDom = that.getASNDom();
        if (thisASNDom == null) {
            if (thatASNDom != null) return false;
        } else if (!thisASNDom.equals(thatASNDom)) {
            return false;
        }
        String thisCC = getCC();
        String thatCC = that.getCC();
        if (thisCC == null) {
            if (thatCC != null) return false;
        } else if (!thisCC.equals(thatCC)) {
            return false;
        }
        String thisCity = getCity();
        String thatCity = that.getCity();
        if (thisCity == null) {
            if (thatCity != null) return false;
        } else if (!thisCity.equals(thatCity)) {
            return false;
        }
        String thisAddr = getAddr();
        String thatAddr = that.getAddr();
        if (thisAddr == null) {
            if (thatAddr != null) return false;
        } else if (!thisAddr.equals(thatAddr)) {
            return false;
        }
        // Doubles are compared with primitive !=, so 1.5 and 1.5 match while any difference,
        // however small, fails.
        if (getLat() != that.getLat()) {
            return false;
        }
        if (getLon() != that.getLon()) {
            return false;
        }
        return true;
    }
    
    @java.lang.Override
    public int hashCode() {
        // Lat and Lon are boxed to Double before hashing; Arrays.hashCode starts at 1, folds each
        // element as 31*h+e.hashCode(), and uses 0 for null strings.
        return Arrays.hashCode(new Object[] {getID(), getProviderURL(), getIP(), getASN(), getASNOrg(), getASNDom(),
                getCC(), getCity(), getAddr(), getLat(), getLon()});
    }
    
    @java.lang.Override
    public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        // Yields e.g. "IPMetadata{ID:null,...,Lon:0.0,}": null strings print as "null", and every
        // field, including the last, is followed by a comma.
        b.append("IPMetadata").append("{");
        b.append("ID:").append(getID()).append(",");
        b.append("ProviderURL:").append(getProviderURL()).append(",");
        b.append("IP:").append(getIP()).append(",");
        b.append("ASN:").append(getASN()).append(",");
        b.append("ASNOrg:").append(getASNOrg()).append(",");
        b.append("ASNDom:").append(getASNDom()).append(",");
        b.append("CC:").append(getCC()).append(",");
        b.append("City:").append(getCity()).append(",");
        b.append("Addr:").append(getAddr()).append(",");
        b.append("Lat:").append(getLat()).append(",");
        b.append("Lon:").append(getLon()).append(",");
        return b.append("}").toString();
    }
}
