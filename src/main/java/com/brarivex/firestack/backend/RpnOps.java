/*
 * Carries option settings for RPN account updates as a handle to a Go-side value. The settings
 * include strings such as the DNS config and the excluded country codes, several boolean flags,
 * and a port, and each one is read or written by a native call. The object is passed to
 * RpnAcc.update and returned by ops(). Construction either allocates a new value or adopts an
 * existing reference number, and either way registers this object with Seq.
 */
package com.brarivex.firestack.backend;

import go.Seq;

public final class RpnOps implements Seq.Proxy {

	public RpnOps() { this.refnum = __NewRpnOps(); Seq.trackGoRef(refnum, this); }
	private static native int __NewRpnOps();
	/** Connection overrides. */
	public native String dnsConfig();
	public native void setDNSConfig(String v);
	public native boolean fetchServers();
	public native void setForceFetchServers(boolean v);
	/** Creds management overrides. */
	public native boolean forceInit();
	public native void setForceInit(boolean v);
	public native boolean rotate();
	public native void setRotateCreds(boolean v);
	public native boolean perma();
	public native void setPermaCreds(boolean v);
	public native void setPort(int v);
	public native java.lang.String getExcludeCCs();
	/** Country codes to exclude. */
	public native void setExcludeCCs(java.lang.String v);
	public native String excludeCCs();
	public native String string();
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof RpnOps)) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		return java.util.Arrays.hashCode(new Object[]{});
	}

	/**
	 * The text form comes from the native string(), so Java adds no formatting of its own.
	 */
	@Override public String toString() {
		return string();
	}

	@Override
	public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	RpnOps(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	private final int refnum;

	static {
		Backend.touch();
	}
}
