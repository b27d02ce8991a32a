/*
 * Reports one server summary as a handle to a Go-side record. The record holds string ids for the
 * server, proxy and connection, a type string and a message string, and long Tx, Rx and Duration
 * values, each read or written by a native call. equals, hashCode and toString all visit the eight
 * fields in one order, Type first and Msg last, which differs from the order in which the
 * accessors are declared.
 */
package com.brarivex.firestack.backend;

import go.Seq;

public final class ServerSummary implements Seq.Proxy {
	/** Server id. */
	public final native String getSID();

	/** Server id. */
	public final native void setSID(String v);

	/** Type of server. */
	public final native String getType();

	/** Type of server. */
	public final native void setType(String v);

	/** Underlying proxy id. */
	public final native String getPID();

	/** Underlying proxy id. */
	public final native void setPID(String v);

	/** Connection id. */
	public final native String getCID();

	/** Connection id. */
	public final native void setCID(String v);

	/** Message. */
	public final native String getMsg();

	/** Message. */
	public final native void setMsg(String v);

	public final native long getTx();

	public final native void setTx(long v);

	public final native long getRx();

	public final native void setRx(long v);

	public final native long getDuration();

	public final native void setDuration(long v);

	/**
	 * String fields match when both are null or String.equals holds, and long fields compare with
	 * !=; any mismatch returns false at once, without reading the later fields.
	 */
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof ServerSummary)) {
			return false;
		}
		ServerSummary that = (ServerSummary) o;
		String this_Type = this.getType();
		String that_Type = that.getType();
		if (this_Type == null) {
			if (that_Type != null) {
				return false;
			}
		} else if (!this_Type.equals(that_Type)) {
			return false;
		}

		String this_SID = this.getSID();
		String that_SID = that.getSID();
		if (this_SID == null) {
			if (that_SID != null) {
				return false;
			}
		} else if (!this_SID.equals(that_SID)) {
			return false;
		}

		String this_PID = this.getPID();
		String that_PID = that.getPID();
		if (this_PID == null) {
			if (that_PID != null) {
				return false;
			}
		} else if (!this_PID.equals(that_PID)) {
			return false;
		}

		String this_CID = this.getCID();
		String that_CID = that.getCID();
		if (this_CID == null) {
			if (that_CID != null) {
				return false;
			}
		} else if (!this_CID.equals(that_CID)) {
			return false;
		}

		if (this.getTx()!= that.getTx()) {
			return false;
		}

		if (this.getRx() != that.getRx()) {
			return false;
		}

		if (this.getDuration() != that.getDuration()) {
			return false;
		}

		String this_Msg = this.getMsg();
		String that_Msg = that.getMsg();
		if (this_Msg == null) {
			if (that_Msg != null) {
				return false;
			}
		} else if (!this_Msg.equals(that_Msg)) {
			return false;
		}

		return true;
	}

	@Override public int hashCode() {
		// Boxes the fields in the same order as equals, so equal summaries hash alike. A long
		// hashes as (int)(v ^ (v >>> 32)), so a Tx of 2^32 + 1 contributes 0 before folding.
		return java.util.Arrays.hashCode(new Object[]{getType(), getSID(), getPID(), getCID(), getTx(), getRx(), getDuration(), getMsg()});
	}

	@Override public String toString() {
		// Produces, for example,
		// ServerSummary{Type:t,SID:s,PID:p,CID:c,Tx:0,Rx:0,Duration:0,Msg:null,}, with a trailing
		// comma before the closing brace.
		StringBuilder b = new StringBuilder();
		b.append("ServerSummary").append("{");
		b.append("Type:").append(getType()).append(",");
		b.append("SID:").append(getSID()).append(",");
		b.append("PID:").append(getPID()).append(",");
		b.append("CID:").append(getCID()).append(",");
		b.append("Tx:").append(getTx()).append(",");
		b.append("Rx:").append(getRx()).append(",");
		b.append("Duration:").append(getDuration()).append(",");
		b.append("Msg:").append(getMsg()).append(",");
		return b.append("}").toString();
	}

	/**
	 * Allocates a new Go-side record and registers it with Seq under the returned number.
	 */
	public ServerSummary() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}

	private static native int __New();

	@Override
	public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	ServerSummary(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	private final int refnum;

	static {
		Backend.touch();
	}
}
