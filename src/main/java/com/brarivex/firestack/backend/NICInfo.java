/*
 * Java proxy for a network interface description held natively via go.Seq. It has three strings,
 * two ints and six boolean flags, all reached through native accessors on refnum. Construction
 * either allocates a new native record or wraps one already created natively. equals, hashCode and
 * toString each read every field through the getters.
 */
package com.brarivex.firestack.backend;

import java.util.Arrays;

public final class NICInfo implements go.Seq.Proxy {
    /**
     * Only Java state; identifies the native object to go.Seq.
     */
    private final int refnum;

    static {
        Backend.touch();
    }
    
    @java.lang.Override
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    NICInfo(int refnum) {
        // trackGoRef registers this proxy under refnum so go.Seq can manage the native object
        // alongside it.
        this.refnum = refnum; go.Seq.trackGoRef(refnum, this);
    }
    
    public NICInfo() { this(__New()); }
    
    private static native int __New();
    
    public final native String getName();
    public final native void setName(String v);
    
    public final native String getHwAddr();
    public final native void setHwAddr(String v);
    
    /**
     * Addrs is a single String, not a list, so equality compares the whole text exactly.
     */
    public final native String getAddrs();
    public final native void setAddrs(String v);
    
    public final native int getMtu();
    public final native void setMtu(int v);
    
    public final native boolean getUp();
    public final native void setUp(boolean v);
    
    public final native boolean getRunning();
    public final native void setRunning(boolean v);
    
    public final native boolean getPromisc();
    public final native void setPromisc(boolean v);
    
    public final native boolean getLo();
    public final native void setLo(boolean v);
    
    public final native int getArp();
    public final native void setArp(int v);
    
    public final native boolean getForwarding4();
    public final native void setForwarding4(boolean v);
    
    public final native boolean getForwarding6();
    public final native void setForwarding6(boolean v);
    
    @java.lang.Override
    public boolean equals(java.lang.Object o) {
        if (o == null || !(o instanceof NICInfo)) {
            return false;
        }
        NICInfo that = (NICInfo)o;
        String thisName = getName();
        String thatName = that.getName();
        // Strings use a null-safe comparison in which null only matches null.
        if (thisName == null) {
            if (thatName != null) return false;
        } else if (!thisName.equals(thatName)) {
            return false;
        }
        String thisHwAddr = getHwAddr();
        String thatHwAddr = that.getHwAddr();
        if (thisHwAddr == null) {
            if (thatHwAddr != null) return false;
        } else if (!thisHwAddr.equals(thatHwAddr)) {
            return false;
        }
        String thisAddrs = getAddrs();
        String thatAddrs = that.getAddrs();
        if (thisAddrs == null) {
            if (thatAddrs != null) return false;
        } else if (!thisAddrs.equals(thatAddrs)) {
            return false;
        }
        // Ints and booleans compare with !=; the first difference returns false and skips the
        // remaining native reads.
        if (getMtu() != that.getMtu()) {
            return false;
        }
        if (getUp() != that.getUp()) {
            return false;
        }
        if (getRunning() != that.getRunning()) {
            return false;
        }
        if (getPromisc() != that.getPromisc()) {
            return false;
        }
        if (getLo() != that.getLo()) {
            return false;
        }
        if (getArp() != that.getArp()) {
            return false;
        }
        if (getForwarding4() != that.getForwarding4()) {
            return false;
        }
        if (getForwarding6() != that.getForwarding6()) {
            return false;
        }
        return true;
    }
    
    @java.lang.Override
    public int hashCode() {
        // Ints box to Integer and booleans to Boolean, whose hashCode is 1231 for true and 1237
        // for false; Arrays.hashCode starts at 1 and folds as 31*h+e.
        return Arrays.hashCode(new Object[] {getName(), getHwAddr(), getAddrs(), getMtu(), getUp(), getRunning(),
                getPromisc(), getLo(), getArp(), getForwarding4(), getForwarding6()});
    }
    
    @java.lang.Override
    public java.lang.String toString() {
        StringBuilder b = new StringBuilder();
        // Output has the form "NICInfo{Name:null,...,Forwarding6:false,}"; a null string prints as
        // "null", and the last field still gets a comma.
        b.append("NICInfo").append("{");
        b.append("Name:").append(getName()).append(",");
        b.append("HwAddr:").append(getHwAddr()).append(",");
        b.append("Addrs:").append(getAddrs()).append(",");
        b.append("Mtu:").append(getMtu()).append(",");
        b.append("Up:").append(getUp()).append(",");
        b.append("Running:").append(getRunning()).append(",");
        b.append("Promisc:").append(getPromisc()).append(",");
        b.append("Lo:").append(getLo()).append(",");
        b.append("Arp:").append(getArp()).append(",");
        b.append("Forwarding4:").append(getForwarding4()).append(",");
        b.append("Forwarding6:").append(getForwarding6()).append(",");
        return b.append("}").toString();
    }
}
