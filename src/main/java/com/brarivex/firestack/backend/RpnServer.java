/*
 * Describes one server endpoint as a handle to a Go-side record. The record holds strings for
 * name, addresses, allowed addresses, public key, country code, city and key; ints for load, link
 * and count; and booleans for premium and excluded. Every accessor is a native call, so each value
 * is read fresh every time. equals, hashCode and toString read the same twelve fields in the same
 * order, and construction registers the object with Seq under its reference number.
 */
package com.brarivex.firestack.backend;

import go.Seq;

public final class RpnServer implements Seq.Proxy {
	/** Key for this endpoint. */
	public final native void setKey(java.lang.String v);

	/** Name is descriptive name of this endpoint. */
	public final native void setName(java.lang.String v);

	/** Addrs of this endpoint. */
	public final native void setAddrs(java.lang.String v);

	/** CC is the country code for the endpoint. */
	public final native void setCC(java.lang.String v);

	/** City of this endpoint. */
	public final native void setCity(java.lang.String v);

	/** Load on this endpoint. */
	public final native int getLoad();

	public final native void setLoad(int v);

	public final native int getLink();

	public final native void setLink(int v);

	public final native int getCount();

	public final native void setCount(int v);

	public final native boolean getPremium();

	public final native void setPremium(boolean v);

	/** Excluded from endpoint routing. */
	public final native boolean getExcluded();

	public final native void setExcluded(boolean v);

	public final native String getName();

	public final native String getAddrs();

	/** PubPub is the public key. */
	public final native String getPubPub();

	public final native void setPubPub(String v);

	/** Allowed addresses for this endpoint. */
	public final native String getAllowed();

	public final native void setAllowed(String v);

	public final native String getCC();

	public final native String getCity();

	public final native String getKey();

	/**
	 * Compares the seven strings first, each null matching only null, then the three ints and the
	 * two booleans; the first mismatch returns false.
	 */
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof RpnServer)) {
			return false;
		}
		RpnServer that = (RpnServer) o;
		String thisName = this.getName();
		String thatName = that.getName();
		if (thisName == null) {
			if (thatName != null) {
				return false;
			}
		} else if (!thisName.equals(thatName)) {
			return false;
		}
		String thisAddrs = this.getAddrs();
		String thatAddrs = that.getAddrs();
		if (thisAddrs == null) {
			if (thatAddrs != null) {
				return false;
			}
		} else if (!thisAddrs.equals(thatAddrs)) {
			return false;
		}
		String thisAllowed = this.getAllowed();
		String thatAllowed = that.getAllowed();
		if (thisAllowed == null) {
			if (thatAllowed != null) {
				return false;
			}
		} else if (!thisAllowed.equals(thatAllowed)) {
			return false;
		}
		String thisPubPub = this.getPubPub();
		String thatPubPub = that.getPubPub();
		if (thisPubPub == null) {
			if (thatPubPub != null) {
				return false;
			}
		} else if (!thisPubPub.equals(thatPubPub)) {
			return false;
		}
		String thisCC = this.getCC();
		String thatCC = that.getCC();
		if (thisCC == null) {
			if (thatCC != null) {
				return false;
			}
		} else if (!thisCC.equals(thatCC)) {
			return false;
		}
		String thisCity = this.getCity();
		String thatCity = that.getCity();
		if (thisCity == null) {
			if (thatCity != null) {
				return false;
			}
		} else if (!thisCity.equals(thatCity)) {
			return false;
		}
		String thisKey = this.getKey();
		String thatKey = that.getKey();
		if (thisKey == null) {
			if (thatKey != null) {
				return false;
			}
		} else if (!thisKey.equals(thatKey)) {
			return false;
		}
		if (this.getLoad() != that.getLoad()) {
			return false;
		}
		if (this.getLink() != that.getLink()) {
			return false;
		}
		if (this.getCount() != that.getCount()) {
			return false;
		}
		if (this.getPremium() != that.getPremium()) {
			return false;
		}
		if (this.getExcluded() != that.getExcluded()) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		// Uses the same twelve fields in the same order as equals, so equal servers hash alike. An
		// int boxes to an Integer whose hash is its own value, and a boolean hashes to 1231 for
		// true and 1237 for false. The hash is not cached, so calling a setter on a server used as
		// a HashSet element or HashMap key moves it to another bucket.
		return java.util.Arrays.hashCode(new Object[]{getName(), getAddrs(), getAllowed(), getPubPub(), getCC(), getCity(), getKey(), getLoad(), getLink(), getCount(), getPremium(), getExcluded()});
	}

	/**
	 * Output looks like RpnServer{Name:n,Addrs:a,...,Excluded:false,}, with a comma after the last
	 * pair; PubPub and Key are printed as stored.
	 */
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("RpnServer").append("{");
		b.append("Name:").append(getName()).append(",");
		b.append("Addrs:").append(getAddrs()).append(",");
		b.append("Allowed:").append(getAllowed()).append(",");
		b.append("PubPub:").append(getPubPub()).append(",");
		b.append("CC:").append(getCC()).append(",");
		b.append("City:").append(getCity()).append(",");
		b.append("Key:").append(getKey()).append(",");
		b.append("Load:").append(getLoad()).append(",");
		b.append("Link:").append(getLink()).append(",");
		b.append("Count:").append(getCount()).append(",");
		b.append("Premium:").append(getPremium()).append(",");
		b.append("Excluded:").append(getExcluded()).append(",");
		return b.append("}").toString();
	}

	/**
	 * Allocates a fresh Go-side record and registers it with Seq before returning.
	 */
	public RpnServer() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}

	private static native int __New();

	@Override
	public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	/**
	 * Adopts an existing Go-side record by its number rather than allocating a new one.
	 */
	RpnServer(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	private final int refnum;

	static {
		// Runs once at class initialization, before any native method of this class is called.
		Backend.touch();
	}
}
