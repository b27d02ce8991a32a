/*
 * Exposes one string read from the Go side through the native s(). The object holds only its
 * reference number, which is registered with Seq on construction or adoption.
 */
package com.brarivex.firestack.backend;

import go.Seq;

/**
 * Strx wraps a string held on the Go side.
 */
public final class Strx implements Seq.Proxy {

	public Strx() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	private static native int __New();
	public native String s();
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof Strx)) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		return java.util.Arrays.hashCode(new Object[]{});
	}

	/**
	 * Prints Strx{} without calling s(), so the text never shows the string.
	 */
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Strx").append("{");
		return b.append("}").toString();
	}

	@Override
	public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	Strx(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	private final int refnum;

	static {
		Backend.touch();
	}
}
