/*
 * Holds one flow record whose storage lives on the Go side: protocol, several ID strings, source
 * and target, Rx and Tx counts, duration, Rtt and a message. This Java object carries only an
 * integer handle, and every getter and setter is a native call that reads or writes the Go-side
 * value. The static Intra.touch() forces Intra's initializer to run first, so its native setup is
 * done before any call here. Equality, hashing and printing are all built from the same getters,
 * so each of them makes fresh native reads.
 */
package com.brarivex.firestack.intra;

public final class FlowSummary implements go.Seq.Proxy
{
    /**
     * Handle that identifies the Go-side value; it is set once in a constructor and used by every
     * accessor.
     */
    private final int refnum;

    static { Intra.touch(); }

    /**
     * Raises the Go-side reference count for this handle through go.Seq and then returns the
     * handle, so a caller passing it into Go gets a handle that is still counted.
     */
    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps a handle that already exists on the Go side; trackGoRef registers this Java object
     * with go.Seq against that handle.
     */
    FlowSummary(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    /**
     * Allocates a new Go-side value through native __New and then tracks its handle the same way
     * as the other constructor.
     */
    public FlowSummary() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }

    private static native int __New();

    // Fields:
    public final native String getProto();
    public final native void setProto(String v);

    public final native String getID();
    public final native void setID(String v);

    public final native String getPID();
    public final native void setPID(String v);

    public final native String getRPID();
    public final native void setRPID(String v);

    public final native String getUID();
    public final native void setUID(String v);

    public final native String getSource();
    public final native void setSource(String v);

    public final native String getTarget();
    public final native void setTarget(String v);

    public final native long getRx();
    public final native void setRx(long v);

    public final native long getTx();
    public final native void setTx(long v);

    public final native long getDuration();
    public final native void setDuration(long v);

    public final native long getRtt();
    public final native void setRtt(long v);

    public final native String getMsg();
    public final native void setMsg(String v);

    // Methods:
    public native String string();

    /**
     * Compares the fields in declaration order and returns false at the first mismatch. Strings
     * are compared null-safely, so two nulls match and null against a value does not; the four
     * long fields are compared with ==. Every getter is a native read, so a full match costs 24
     * native calls, 12 on each object.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof FlowSummary)) {
            return false;
        }
        FlowSummary that = (FlowSummary)o;
        java.lang.String this_Proto = this.getProto();
        java.lang.String that_Proto = that.getProto();
        if (this_Proto == null) {
            if (that_Proto != null) {
                return false;
            }
        } else if (!this_Proto.equals(that_Proto)) {
            return false;
        }
        java.lang.String this_ID = this.getID();
        java.lang.String that_ID = that.getID();
        if (this_ID == null) {
            if (that_ID != null) {
                return false;
            }
        } else if (!this_ID.equals(that_ID)) {
            return false;
        }
        java.lang.String this_PID = this.getPID();
        java.lang.String that_PID = that.getPID();
        if (this_PID == null) {
            if (that_PID != null) {
                return false;
            }
        } else if (!this_PID.equals(that_PID)) {
            return false;
        }
        java.lang.String this_RPID = this.getRPID();
        java.lang.String that_RPID = that.getRPID();
        if (this_RPID == null) {
            if (that_RPID != null) {
                return false;
            }
        } else if (!this_RPID.equals(that_RPID)) {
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
        java.lang.String this_Source = this.getSource();
        java.lang.String that_Source = that.getSource();
        if (this_Source == null) {
            if (that_Source != null) {
                return false;
            }
        } else if (!this_Source.equals(that_Source)) {
            return false;
        }
        java.lang.String this_Target = this.getTarget();
        java.lang.String that_Target = that.getTarget();
        if (this_Target == null) {
            if (that_Target != null) {
                return false;
            }
        } else if (!this_Target.equals(that_Target)) {
            return false;
        }
        long this_Rx = this.getRx();
        long that_Rx = that.getRx();
        if (this_Rx != that_Rx) {
            return false;
        }
        long this_Tx = this.getTx();
        long that_Tx = that.getTx();
        if (this_Tx != that_Tx) {
            return false;
        }
        long this_Duration = this.getDuration();
        long that_Duration = that.getDuration();
        if (this_Duration != that_Duration) {
            return false;
        }
        long this_RTT = this.getRtt();
        long that_RTT = that.getRtt();
        if (this_RTT != that_RTT) {
            return false;
        }
        java.lang.String this_Msg = this.getMsg();
        java.lang.String that_Msg = that.getMsg();
        if (this_Msg == null) {
            if (that_Msg != null) {
                return false;
            }
        } else if (!this_Msg.equals(that_Msg)) {
            return false;
        }
        return true;
    }
    
    /**
     * Hashes the same twelve values in the same order that equals checks them, with the longs
     * boxed to Long, so equal summaries always hash alike.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{getProto(), getID(), getPID(), getRPID(), getUID(), getSource(), getTarget(), getRx(), getTx(), getDuration(), getRtt(), getMsg()});
    }
    
    /**
     * Delegates to native string(), so the text comes from Go rather than from a Java builder as
     * in Mark and PreMark.
     */
    @Override public String toString() {
        return string();
    }
}
