/*
 * Mirrors a native record of boolean and string properties through go.Seq: the record lives on the
 * native side, this class holds only its reference number, and every getter and setter is a native
 * call on that record. The public constructor asks __New for a fresh record, while the package
 * constructor wraps a number already issued; both register the wrapper with Seq.trackGoRef.
 * equals, hashCode and toString read every property afresh on each call and work on values only,
 * never on the reference number, so their results follow whatever the native side holds at that
 * moment.
 */
package com.brarivex.firestack.backend;

import go.Seq;

import java.util.Arrays;

/**
 * Declared final, so the native accessors cannot be overridden and the instanceof test in equals
 * admits only exact RDNSInfo instances.
 */
public final class RDNSInfo implements Seq.Proxy {
    static {
        Backend.touch();
    }

    /**
     * The only field and the sole link to the native record; it is fixed at construction, and
     * equals and hashCode ignore it.
     */
    private final int refnum;

    /**
     * Part of the Seq.Proxy contract: it records one more reference with Seq.incGoRef, then
     * returns the same number, so whoever receives it gets the number that identifies this record.
     */
    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps a record the native side already holds under refnum; being package-private, only code
     * in this package can attach a wrapper to an existing number, and trackGoRef ties that
     * reference to this Java object.
     */
    RDNSInfo(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Creates a fresh native record via __New and tracks it the same way; no property is set here,
     * so getters return whatever the new record starts with.
     */
    public RDNSInfo() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Static native factory returning the reference number of a newly made record; the number only
     * means something to Seq.
     */
    private static native int __New();

    /**
     * One getter and one setter per property, here a boolean; no Java field backs it, so a value
     * written by the setter is seen only through the getter's next native read.
     */
    public final native boolean getOpen();
    /**
     * Writing a property can change what equals, hashCode and toString report afterwards, so an
     * instance stored as a HashMap key or HashSet element must not be written while it is stored
     * there.
     */
    public final native void setOpen(boolean v);

    public final native boolean getDebug();
    public final native void setDebug(boolean v);

    public final native boolean getRecording();
    public final native void setRecording(boolean v);

    public final native boolean getLooping();
    public final native void setLooping(boolean v);

    public final native boolean getSlowdown();
    public final native void setSlowdown(boolean v);

    /**
     * First string-valued property; this class allows a null here throughout, since equals treats
     * two nulls as equal, hashCode counts null as 0 and toString prints it as the text null.
     */
    public final native java.lang.String getNewWireGuard();
    public final native void setNewWireGuard(java.lang.String v);

    public final native boolean getTransparency();
    public final native void setTransparency(boolean v);

    public final native boolean getHappyEyeballs();
    public final native void setHappyEyeballs(boolean v);

    public final native boolean getSystemDNSForUndelegated();
    public final native void setSystemDNSForUndelegated(boolean v);

    public final native boolean getDefaultDNSAsFallback();
    public final native void setDefaultDNSAsFallback(boolean v);

    public final native boolean getSetUserAgent();
    public final native void setSetUserAgent(boolean v);

    public final native boolean getOwnTunFd();
    public final native void setOwnTunFd(boolean v);

    public final native boolean getPortForward();
    public final native void setPortForward(boolean v);

    public final native java.lang.String getEIMEIF();
    public final native void setEIMEIF(java.lang.String v);

    public final native boolean getDialer4();
    public final native void setDialer4(boolean v);

    public final native boolean getDialer6();
    public final native void setDialer6(boolean v);

    public final native java.lang.String getDialerOpts();
    public final native void setDialerOpts(java.lang.String v);

    /**
     * Held as a string, so a mode is matched in equals by exact, case-sensitive text.
     */
    public final native java.lang.String getTunMode();
    public final native void setTunMode(java.lang.String v);

    public final native java.lang.String getDNS64Pfx();
    public final native void setDNS64Pfx(java.lang.String v);

    public final native java.lang.String getDNSPreferred();
    public final native void setDNSPreferred(java.lang.String v);

    public final native java.lang.String getDNSDefault();
    public final native void setDNSDefault(java.lang.String v);

    public final native java.lang.String getDNSSystem();
    public final native void setDNSSystem(java.lang.String v);

    public final native java.lang.String getDNS();
    public final native void setDNS(java.lang.String v);

    public final native java.lang.String getALG();
    public final native void setALG(java.lang.String v);

    public final native boolean getProxiesHas4();
    public final native void setProxiesHas4(boolean v);

    public final native boolean getProxiesHas6();
    public final native void setProxiesHas6(boolean v);

    public final native java.lang.String getProxyLastOK();
    public final native void setProxyLastOK(java.lang.String v);

    public final native java.lang.String getProxySince();
    public final native void setProxySince(java.lang.String v);

    public final native java.lang.String getProxyStatus();
    public final native void setProxyStatus(java.lang.String v);

    public final native java.lang.String getProxies();
    public final native void setProxies(java.lang.String v);

    public final native java.lang.String getAutoMode();
    public final native void setAutoMode(java.lang.String v);

    public final native boolean getAutoDialsParallel();
    public final native void setAutoDialsParallel(boolean v);

    /**
     * Kept as a string rather than a number, so equals compares text: "1500" and "01500" differ
     * although they denote the same integer.
     */
    public final native java.lang.String getLinkMTU();
    public final native void setLinkMTU(java.lang.String v);

    /**
     * Also a string; like LinkMTU, a count here is compared and hashed as text, with no parsing.
     */
    public final native java.lang.String getOpenConnsTCP();
    public final native void setOpenConnsTCP(java.lang.String v);

    public final native java.lang.String getOpenConnsUDP();
    public final native void setOpenConnsUDP(java.lang.String v);

    public final native java.lang.String getOpenConnsICMP();
    public final native void setOpenConnsICMP(java.lang.String v);

    /**
     * Value equality over every property, read through the native getters on both sides; two
     * wrappers around different native records are equal when all their values match.
     */
    @Override
    public boolean equals(Object o) {
        // Anything that is not an RDNSInfo, null included, returns false here before any native
        // call.
        if (o == null || !(o instanceof RDNSInfo)) {
            return false;
        }
        RDNSInfo that = (RDNSInfo)o;
        // Comparisons run in declaration order and stop at the first mismatch, so when Open
        // differs no further getter runs on either side; a full match costs two native calls per
        // property.
        if (this.getOpen() != that.getOpen()) {
            return false;
        }
        if (this.getDebug() != that.getDebug()) {
            return false;
        }
        if (this.getRecording() != that.getRecording()) {
            return false;
        }
        if (this.getLooping() != that.getLooping()) {
            return false;
        }
        if (this.getSlowdown() != that.getSlowdown()) {
            return false;
        }
        {
            // Every string property uses this block pattern: null on this side matches only null
            // on the other, otherwise String.equals decides, and it also returns false when the
            // other side is null.
            String thisNewWireGuard = this.getNewWireGuard();
            String thatNewWireGuard = that.getNewWireGuard();
            if (thisNewWireGuard == null) {
                if (thatNewWireGuard != null) {
                    return false;
                }
            } else if (!thisNewWireGuard.equals(thatNewWireGuard)) {
                return false;
            }
        }
        // Boolean properties compare with !=, a plain test on primitive values that needs no null
        // handling.
        if (this.getTransparency() != that.getTransparency()) {
            return false;
        }
        if (this.getHappyEyeballs() != that.getHappyEyeballs()) {
            return false;
        }
        if (this.getSystemDNSForUndelegated() != that.getSystemDNSForUndelegated()) {
            return false;
        }
        if (this.getDefaultDNSAsFallback() != that.getDefaultDNSAsFallback()) {
            return false;
        }
        if (this.getSetUserAgent() != that.getSetUserAgent()) {
            return false;
        }
        if (this.getOwnTunFd() != that.getOwnTunFd()) {
            return false;
        }
        if (this.getPortForward() != that.getPortForward()) {
            return false;
        }
        {
            String thisEIMEIF = this.getEIMEIF();
            String thatEIMEIF = that.getEIMEIF();
            if (thisEIMEIF == null) {
                if (thatEIMEIF != null) {
                    return false;
                }
            } else if (!thisEIMEIF.equals(thatEIMEIF)) {
                return false;
            }
        }
        if (this.getDialer4() != that.getDialer4()) {
            return false;
        }
        if (this.getDialer6() != that.getDialer6()) {
            return false;
        }
        {
            String thisDialerOpts = this.getDialerOpts();
            String thatDialerOpts = that.getDialerOpts();
            if (thisDialerOpts == null) {
                if (thatDialerOpts != null) {
                    return false;
                }
            } else if (!thisDialerOpts.equals(thatDialerOpts)) {
                return false;
            }
        }
        {
            String thisTunMode = this.getTunMode();
            String thatTunMode = that.getTunMode();
            if (thisTunMode == null) {
                if (thatTunMode != null) {
                    return false;
                }
            } else if (!thisTunMode.equals(thatTunMode)) {
                return false;
            }
        }
        {
            String thisDNS64Pfx = this.getDNS64Pfx();
            String thatDNS64Pfx = that.getDNS64Pfx();
            if (thisDNS64Pfx == null) {
                if (thatDNS64Pfx != null) {
                    return false;
                }
            } else if (!thisDNS64Pfx.equals(thatDNS64Pfx)) {
                return false;
            }
        }
        {
            String thisDNSPreferred = this.getDNSPreferred();
            String thatDNSPreferred = that.getDNSPreferred();
            if (thisDNSPreferred == null) {
                if (thatDNSPreferred != null) {
                    return false;
                }
            } else if (!thisDNSPreferred.equals(thatDNSPreferred)) {
                return false;
            }
        }
        {
            String thisDNSDefault = this.getDNSDefault();
            String thatDNSDefault = that.getDNSDefault();
            if (thisDNSDefault == null) {
                if (thatDNSDefault != null) {
                    return false;
                }
            } else if (!thisDNSDefault.equals(thatDNSDefault)) {
                return false;
            }
        }
        {
            String thisDNSSystem = this.getDNSSystem();
            String thatDNSSystem = that.getDNSSystem();
            if (thisDNSSystem == null) {
                if (thatDNSSystem != null) {
                    return false;
                }
            } else if (!thisDNSSystem.equals(thatDNSSystem)) {
                return false;
            }
        }
        {
            String thisDNS = this.getDNS();
            String thatDNS = that.getDNS();
            if (thisDNS == null) {
                if (thatDNS != null) {
                    return false;
                }
            } else if (!thisDNS.equals(thatDNS)) {
                return false;
            }
        }
        {
            String thisALG = this.getALG();
            String thatALG = that.getALG();
            if (thisALG == null) {
                if (thatALG != null) {
                    return false;
                }
            } else if (!thisALG.equals(thatALG)) {
                return false;
            }
        }
        if (this.getProxiesHas4() != that.getProxiesHas4()) {
            return false;
        }
        if (this.getProxiesHas6() != that.getProxiesHas6()) {
            return false;
        }
        {
            String thisProxyLastOK = this.getProxyLastOK();
            String thatProxyLastOK = that.getProxyLastOK();
            if (thisProxyLastOK == null) {
                if (thatProxyLastOK != null) {
                    return false;
                }
            } else if (!thisProxyLastOK.equals(thatProxyLastOK)) {
                return false;
            }
        }
        {
            String thisProxySince = this.getProxySince();
            String thatProxySince = that.getProxySince();
            if (thisProxySince == null) {
                if (thatProxySince != null) {
                    return false;
                }
            } else if (!thisProxySince.equals(thatProxySince)) {
                return false;
            }
        }
        {
            String thisProxyStatus = this.getProxyStatus();
            String thatProxyStatus = that.getProxyStatus();
            if (thisProxyStatus == null) {
                if (thatProxyStatus != null) {
                    return false;
                }
            } else if (!thisProxyStatus.equals(thatProxyStatus)) {
                return false;
            }
        }
        {
            String thisProxies = this.getProxies();
            String thatProxies = that.getProxies();
            if (thisProxies == null) {
                if (thatProxies != null) {
                    return false;
                }
            } else if (!thisProxies.equals(thatProxies)) {
                return false;
            }
        }
        {
            String thisAutoMode = this.getAutoMode();
            String thatAutoMode = that.getAutoMode();
            if (thisAutoMode == null) {
                if (thatAutoMode != null) {
                    return false;
                }
            } else if (!thisAutoMode.equals(thatAutoMode)) {
                return false;
            }
        }
        if (this.getAutoDialsParallel() != that.getAutoDialsParallel()) {
            return false;
        }
        {
            String thisLinkMTU = this.getLinkMTU();
            String thatLinkMTU = that.getLinkMTU();
            if (thisLinkMTU == null) {
                if (thatLinkMTU != null) {
                    return false;
                }
            } else if (!thisLinkMTU.equals(thatLinkMTU)) {
                return false;
            }
        }
        {
            String thisOpenConnsTCP = this.getOpenConnsTCP();
            String thatOpenConnsTCP = that.getOpenConnsTCP();
            if (thisOpenConnsTCP == null) {
                if (thatOpenConnsTCP != null) {
                    return false;
                }
            } else if (!thisOpenConnsTCP.equals(thatOpenConnsTCP)) {
                return false;
            }
        }
        {
            String thisOpenConnsUDP = this.getOpenConnsUDP();
            String thatOpenConnsUDP = that.getOpenConnsUDP();
            if (thisOpenConnsUDP == null) {
                if (thatOpenConnsUDP != null) {
                    return false;
                }
            } else if (!thisOpenConnsUDP.equals(thatOpenConnsUDP)) {
                return false;
            }
        }
        {
            String thisOpenConnsICMP = this.getOpenConnsICMP();
            String thatOpenConnsICMP = that.getOpenConnsICMP();
            if (thisOpenConnsICMP == null) {
                if (thatOpenConnsICMP != null) {
                    return false;
                }
            } else if (!thisOpenConnsICMP.equals(thatOpenConnsICMP)) {
                return false;
            }
        }
        // Reached only when no property differed.
        return true;
    }

    /**
     * Reads all properties again through native calls, so the value is not cached and follows the
     * current native state.
     */
    @Override
    public int hashCode() {
        // Lists the same properties equals compares, in the same order, so equal instances get
        // equal hashes; booleans box to Boolean (1231 for true, 1237 for false) and null strings
        // add 0. Arrays.hashCode starts at 1 and folds in each element as 31 times the running
        // value plus that element's hash, e.g. an array holding only true gives 31*1+1231 = 1262.
        return Arrays.hashCode(new Object[] {getOpen(), getDebug(), getRecording(), getLooping(), getSlowdown(), getNewWireGuard(), getTransparency(), getHappyEyeballs(), getSystemDNSForUndelegated(), getDefaultDNSAsFallback(), getSetUserAgent(), getOwnTunFd(), getPortForward(), getEIMEIF(), getDialer4(), getDialer6(), getDialerOpts(), getTunMode(), getDNS64Pfx(), getDNSPreferred(), getDNSDefault(), getDNSSystem(), getDNS(), getALG(), getProxiesHas4(), getProxiesHas6(), getProxyLastOK(), getProxySince(), getProxyStatus(), getProxies(), getAutoMode(), getAutoDialsParallel(), getLinkMTU(), getOpenConnsTCP(), getOpenConnsUDP(), getOpenConnsICMP()});
    }

    /**
     * Builds a one-line dump of every property as Name:value in declaration order, again read live
     * from the native record.
     */
    @Override
    public String toString() {
        final StringBuilder b = new StringBuilder();
        b.append("RDNSInfo").append("{");
        b.append("Open:").append(getOpen()).append(",");
        b.append("Debug:").append(getDebug()).append(",");
        b.append("Recording:").append(getRecording()).append(",");
        b.append("Looping:").append(getLooping()).append(",");
        b.append("Slowdown:").append(getSlowdown()).append(",");
        // StringBuilder.append of a null String writes the four letters null, so a null property
        // prints as NewWireGuard:null.
        b.append("NewWireGuard:").append(getNewWireGuard()).append(",");
        b.append("Transparency:").append(getTransparency()).append(",");
        b.append("HappyEyeballs:").append(getHappyEyeballs()).append(",");
        b.append("SystemDNSForUndelegated:").append(getSystemDNSForUndelegated()).append(",");
        b.append("DefaultDNSAsFallback:").append(getDefaultDNSAsFallback()).append(",");
        b.append("SetUserAgent:").append(getSetUserAgent()).append(",");
        b.append("OwnTunFd:").append(getOwnTunFd()).append(",");
        b.append("PortForward:").append(getPortForward()).append(",");
        b.append("EIMEIF:").append(getEIMEIF()).append(",");
        b.append("Dialer4:").append(getDialer4()).append(",");
        b.append("Dialer6:").append(getDialer6()).append(",");
        b.append("DialerOpts:").append(getDialerOpts()).append(",");
        b.append("TunMode:").append(getTunMode()).append(",");
        b.append("DNS64Pfx:").append(getDNS64Pfx()).append(",");
        b.append("DNSPreferred:").append(getDNSPreferred()).append(",");
        b.append("DNSDefault:").append(getDNSDefault()).append(",");
        b.append("DNSSystem:").append(getDNSSystem()).append(",");
        b.append("DNS:").append(getDNS()).append(",");
        b.append("ALG:").append(getALG()).append(",");
        b.append("ProxiesHas4:").append(getProxiesHas4()).append(",");
        b.append("ProxiesHas6:").append(getProxiesHas6()).append(",");
        b.append("ProxyLastOK:").append(getProxyLastOK()).append(",");
        b.append("ProxySince:").append(getProxySince()).append(",");
        b.append("ProxyStatus:").append(getProxyStatus()).append(",");
        b.append("Proxies:").append(getProxies()).append(",");
        b.append("AutoMode:").append(getAutoMode()).append(",");
        b.append("AutoDialsParallel:").append(getAutoDialsParallel()).append(",");
        b.append("LinkMTU:").append(getLinkMTU()).append(",");
        b.append("OpenConnsTCP:").append(getOpenConnsTCP()).append(",");
        b.append("OpenConnsUDP:").append(getOpenConnsUDP()).append(",");
        // The last entry also ends with a comma, so the output closes with ",}", e.g.
        // RDNSInfo{Open:false,Debug:true,...,OpenConnsICMP:...,}.
        b.append("OpenConnsICMP:").append(getOpenConnsICMP()).append(",");
        return b.append("}").toString();
    }
}
