/*
 * Java proxy for a native state record holding Bid, BlindMsg, R and Salt strings plus a PipMsg,
 * all stored natively and reached through go.Seq accessors on refnum. The public constructor asks
 * native code to build the state from a sig string. The package constructor wraps a refnum already
 * created natively, and both register with trackGoRef. equals, hashCode and toString read all five
 * fields through the getters.
 */
package com.brarivex.firestack.backend;

import java.util.Arrays;

public final class PipKeyState implements go.Seq.Proxy {
    private final int refnum;

    static {
        Backend.touch();
    }
    
    @java.lang.Override
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * refnum must be set before trackGoRef, since tracking registers this proxy under that number.
     */
    public PipKeyState(String sig) { refnum = __NewPipKeyStateFrom(sig); go.Seq.trackGoRef(refnum, this); }
    
    private static native int __NewPipKeyStateFrom(String sig);
    
    PipKeyState(int refnum) {
        this.refnum = refnum; go.Seq.trackGoRef(refnum, this);
    }
    
    public final native String getBid();
    public final native void setBid(String v);
    
    public final native String getBlindMsg();
    public final native void setBlindMsg(String v);
    
    public final native String getR();
    public final native void setR(String v);
    
    public final native String getSalt();
    public final native void setSalt(String v);
    
    public final native PipMsg getMsg();
    public final native void setMsg(PipMsg v);
    
    /**
     * Native call returning a String; equals, hashCode and toString do not use it.
     */
    public native java.lang.String v();
    
    @java.lang.Override
    public boolean equals(java.lang.Object o) {
        if (o == null || !(o instanceof PipKeyState)) {
            return false;
        }
        PipKeyState that = (PipKeyState)o;
        String thisBid = getBid();
        String thatBid = that.getBid();
        if (thisBid == null) {
            if (thatBid != null) return false;
        } else if (!thisBid.equals(thatBid)) {
            return false;
        }
        String thisBlindMsg = getBlindMsg();
        String thatBlindMsg = that.getBlindMsg();
        if (thisBlindMsg == null) {
            if (thatBlindMsg != null) return false;
        } else if (!thisBlindMsg.equals(thatBlindMsg)) {
            return false;
        }
        String thisR = getR();
        String thatR = that.getR();
        if (thisR == null) {
            if (thatR != null) return false;
        } else if (!thisR.equals(thatR)) {
            return false;
        }
        String thisSalt = getSalt();
        String thatSalt = that.getSalt();
        if (thisSalt == null) {
            if (thatSalt != null) return false;
        } else if (!thisSalt.equals(thatSalt)) {
            return false;
        }
        // Compared last via PipMsg.equals, which matches any two PipMsg instances, so in practice
        // only null versus non-null matters here.
        PipMsg thisMsg = getMsg();
        PipMsg thatMsg = that.getMsg();
        if (thisMsg == null) {
            if (thatMsg != null) return false;
        } else if (!thisMsg.equals(thatMsg)) {
            return false;
        }
        return true;
    }
    
    @java.lang.Override
    public int hashCode() {
        // The PipMsg slot contributes 1 or 0 to the fold, since PipMsg.hashCode is always 1.
        return Arrays.hashCode(new Object[] {getBid(), getBlindMsg(), getR(), getSalt(), getMsg()});
    }
    
    @java.lang.Override
    public java.lang.String toString() {
        // Output looks like "PipKeyState{Bid:null,...,Msg:PipMsg{},}", with the message shown only
        // as its empty braces.
        StringBuilder b = new StringBuilder();
        b.append("PipKeyState").append("{");
        b.append("Bid:").append(getBid()).append(",");
        b.append("BlindMsg:").append(getBlindMsg()).append(",");
        b.append("R:").append(getR()).append(",");
        b.append("Salt:").append(getSalt()).append(",");
        b.append("Msg:").append(getMsg()).append(",");
        return b.append("}").toString();
    }
}
