/*
 * Wraps a record of twenty fields held on the Go side of a go.Seq binding: string fields such as
 * Hdl, Addrs, Status and Extra, and long fields such as Rx, Tx and Since. Every getter and setter
 * is a native call that reads or writes that record directly, and Java keeps no copy. Construction
 * either allocates a fresh record through __New or adopts an existing reference number, and both
 * paths register this object with Seq under that number. equals, hashCode and toString all walk
 * the same twenty fields in the same order, making one native read per field each time.
 */
package com.brarivex.firestack.backend;

import go.Seq;

/**
 * Implements Seq.Proxy so Seq can hand this object's reference number to native code; refnum is
 * the only state held in Java.
 */
public final class RouterStats implements Seq.Proxy {
    static {
        // Runs once at class initialization, before any constructor or native method of this class
        // is used.
        Backend.touch();
    }

    /**
     * Allocates a new Go-side record for Java to fill in itself, as opposed to adopting one by
     * number.
     */
    public RouterStats() {
        refnum = __New();
        // Registers this object with Seq under the new number before the constructor returns, so
        // Seq tracks it from the start.
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    /**
     * Native accessors: each call crosses into Go and returns the value held at that moment, so
     * two reads can differ if the record changes in between; setters write straight through.
     */
    public final native String getHdl();

    public final native void setHdl(String v);

    public final native String getAddrs();

    public final native void setAddrs(String v);

    public final native long getRx();

    public final native void setRx(long v);

    public final native long getTx();

    public final native void setTx(long v);

    public final native long getErrRx();

    public final native void setErrRx(long v);

    public final native long getErrTx();

    public final native void setErrTx(long v);

    public final native long getLastTx();

    public final native void setLastTx(long v);

    public final native long getLastRx();

    public final native void setLastRx(long v);

    public final native String getLastErr();

    public final native void setLastErr(String v);

    public final native String getLastRxErr();

    public final native void setLastRxErr(String v);

    public final native String getLastTxErr();

    public final native void setLastTxErr(String v);

    public final native long getLastGoodRx();

    public final native void setLastGoodRx(long v);

    public final native long getLastGoodTx();

    public final native void setLastGoodTx(long v);

    public final native long getLastOK();

    public final native void setLastOK(long v);

    public final native long getLastRefresh();

    public final native void setLastRefresh(long v);

    public final native long getLastOpen();

    public final native void setLastOpen(long v);

    public final native long getSince();

    public final native void setSince(long v);

    public final native String getStatus();

    public final native void setStatus(String v);

    public final native String getStatusReason();

    public final native void setStatusReason(String v);

    public final native String getExtra();

    public final native void setExtra(String v);

    @Override
    public boolean equals(Object o) {
        // instanceof alone already rejects null, and the class is final, so only RouterStats
        // instances get past this check.
        if (o == null || !(o instanceof RouterStats)) {
            return false;
        }
        RouterStats that = (RouterStats) o;
        // Strings match when both are null or when String.equals holds; the same pattern repeats
        // for every string field below.
        String thishdl = this.getHdl();
        String thathdl = that.getHdl();
        if (thishdl == null) {
            if (thathdl != null) {
                return false;
            }
        } else if (!thishdl.equals(thathdl)) {
            return false;
        }
        String thisaddrs = this.getAddrs();
        String thataddrs = that.getAddrs();
        if (thisaddrs == null) {
            if (thataddrs != null) {
                return false;
            }
        } else if (!thisaddrs.equals(thataddrs)) {
            return false;
        }

        // long fields compare by value; the first mismatch returns false, so the getters after it
        // are not called.
        if (this.getRx() != that.getRx()) {
            return false;
        }

        if (this.getTx() != that.getTx()) {
            return false;
        }

        if (this.getErrRx() != that.getErrRx()) {
            return false;
        }

        if (this.getErrTx() != that.getErrTx()) {
            return false;
        }

        if (this.getLastTx() != that.getLastTx()) {
            return false;
        }

        if (this.getLastRx() != that.getLastRx()) {
            return false;
        }

        String thislastErr = this.getLastErr();
        String thatlastErr = that.getLastErr();
        if (thislastErr == null) {
            if (thatlastErr != null) {
                return false;
            }
        } else if (!thislastErr.equals(thatlastErr)) {
            return false;
        }

        String thislastRxErr = this.getLastRxErr();
        String thatlastRxErr = that.getLastRxErr();
        if (thislastRxErr == null) {
            if (thatlastRxErr != null) {
                return false;
            }
        } else if (!thislastRxErr.equals(thatlastRxErr)) {
            return false;
        }

        String thislastTxErr = this.getLastTxErr();
        String thatlastTxErr = that.getLastTxErr();
        if (thislastTxErr == null) {
            if (thatlastTxErr != null) {
                return false;
            }
        } else if (!thislastTxErr.equals(thatlastTxErr)) {
            return false;
        }

        if (this.getLastGoodRx() != that.getLastGoodRx()) {
            return false;
        }

        if (this.getLastGoodTx() != that.getLastGoodTx()) {
            return false;
        }

        if (this.getLastOK() != that.getLastOK()) {
            return false;
        }

        if (this.getLastRefresh() != that.getLastRefresh()) {
            return false;
        }

        if (this.getLastOpen() != that.getLastOpen()) {
            return false;
        }

        if (this.getSince() != that.getSince()) {
            return false;
        }

        String thisstatus = this.getStatus();
        String thatstatus = that.getStatus();
        if (thisstatus == null) {
            if (thatstatus != null) {
                return false;
            }
        } else if (!thisstatus.equals(thatstatus)) {
            return false;
        }

        String thisstatusReason = this.getStatusReason();
        String thatstatusReason = that.getStatusReason();
        if (thisstatusReason == null) {
            if (thatstatusReason != null) {
                return false;
            }
        } else if (!thisstatusReason.equals(thatstatusReason)) {
            return false;
        }

        String thisextra = this.getExtra();
        String thatextra = that.getExtra();
        if (thisextra == null) {
            if (thatextra != null) {
                return false;
            }
        } else if (!thisextra.equals(thatextra)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Boxes the same twenty values in the same order as equals, so equal objects hash alike.
        // Arrays.hashCode starts at 1 and folds each element as 31*h + hash, a long v hashing to
        // (int)(v ^ (v >>> 32)) and null to 0; for example Rx of 5 adds 5. The hash is recomputed
        // from native reads on every call, so changing a field through a setter while the object
        // sits in a hash-based collection leaves it in the wrong bucket.
        return java.util.Arrays.hashCode(new Object[]{getHdl(), getAddrs(), getRx(), getTx(), getErrRx(), getErrTx(), getLastTx(), getLastRx(), getLastErr(), getLastRxErr(), getLastTxErr(), getLastGoodRx(), getLastGoodTx(), getLastOK(), getLastRefresh(), getLastOpen(), getSince(), getStatus(), getStatusReason(), getExtra()});
    }

    @Override
    public String toString() {
        // Builds Name:value pairs in field order, each followed by a comma, e.g.
        // RouterStats{Hdl:a,Addrs:null,Rx:0,...,Extra:x,}; null strings print as null.
        StringBuilder b = new StringBuilder();
        b.append("RouterStats").append("{");
        b.append("Hdl:").append(getHdl()).append(",");
        b.append("Addrs:").append(getAddrs()).append(",");
        b.append("Rx:").append(getRx()).append(",");
        b.append("Tx:").append(getTx()).append(",");
        b.append("ErrRx:").append(getErrRx()).append(",");
        b.append("ErrTx:").append(getErrTx()).append(",");
        b.append("LastTx:").append(getLastTx()).append(",");
        b.append("LastRx:").append(getLastRx()).append(",");
        b.append("LastErr:").append(getLastErr()).append(",");
        b.append("LastRxErr:").append(getLastRxErr()).append(",");
        b.append("LastTxErr:").append(getLastTxErr()).append(",");
        b.append("LastGoodRx:").append(getLastGoodRx()).append(",");
        b.append("LastGoodTx:").append(getLastGoodTx()).append(",");
        b.append("LastOK:").append(getLastOK()).append(",");
        b.append("LastRefresh:").append(getLastRefresh()).append(",");
        b.append("LastOpen:").append(getLastOpen()).append(",");
        b.append("Since:").append(getSince()).append(",");
        b.append("Status:").append(getStatus()).append(",");
        b.append("StatusReason:").append(getStatusReason()).append(",");
        b.append("Extra:").append(getExtra()).append(",");
        return b.append("}").toString();
    }

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Adopts a record that already exists under the given number, such as one returned from native
     * code, instead of allocating a new one.
     */
    RouterStats(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Number identifying the Go-side record; it is fixed for the object's whole life.
     */
    private final int refnum;
}
