/*
 * Go-backed pair of a UID string and an IsUidSelf flag, read and written through native accessors
 * on an integer handle; preflow on Intra's listener proxies returns it. Equality, hashing and
 * toString use only those two getters.
 */
package com.brarivex.firestack.intra;

public final class PreMark implements go.Seq.Proxy
{
    private final int refnum;

    static { Intra.touch(); }

    @Override public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    PreMark(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    /**
     * Allocates a new Go value via __New, while the package-private constructor wraps an existing
     * handle.
     */
    public PreMark() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }

    private static native int __New();

    // Fields:
    public final native String getUID();
    public final native void setUID(String v);

    public final native boolean getIsUidSelf();
    public final native void setIsUidSelf(boolean v);

    // Methods:
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PreMark)) {
            return false;
        }
        PreMark that = (PreMark)o;
        // Compares UID null-safely first, then the flag with !=; both must match for true.
        java.lang.String this_UID = this.getUID();
        java.lang.String that_UID = that.getUID();
        if (this_UID == null) {
            if (that_UID != null) {
                return false;
            }
        } else if (!this_UID.equals(that_UID)) {
            return false;
        }
        boolean this_IsUidSelf = this.getIsUidSelf();
        boolean that_IsUidSelf = that.getIsUidSelf();
        if (this_IsUidSelf != that_IsUidSelf) {
            return false;
        }
        return true;
    }
    
    @Override public int hashCode() {
        // Boxes the boolean into the array so it hashes together with the UID, in the order equals
        // checks them.
        return java.util.Arrays.hashCode(new Object[]{getUID(), getIsUidSelf()});
    }
    
    /**
     * A UID of "10" with the flag true gives PreMark{UID:10,IsUidSelf:true,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PreMark").append("{");
        b.append("UID:").append(getUID()).append(",");
        b.append("IsUidSelf:").append(getIsUidSelf()).append(",");
        return b.append("}").toString();
    }
}
