/*
 * Wraps an object that lives on the Go side of the go.Seq bridge. The Java instance holds only an
 * int reference number, and every property getter and setter is a native method that works through
 * that number. Construction either takes a reference number handed in from elsewhere or gets a new
 * one from __New. Both paths register the instance with Seq before any other use. equals, hashCode
 * and toString are built only from the getters, so they reflect what the native side returns at
 * the moment of each call, not a copy held in Java.
 */
package com.brarivex.firestack.backend;

import go.Seq;

import java.util.Arrays;

public final class GoStat implements Seq.Proxy {
    static {
        // Calling a static method of Backend forces that class to be initialized first. This runs
        // once, when GoStat itself is first initialized, ahead of any native method of this class.
        Backend.touch();
    }

    /**
     * The instance's only field, fixed at construction. Every native accessor and every Seq call
     * for this proxy is keyed by it.
     */
    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Attaches a proxy to a reference number that already exists, such as one passed in from Go.
     * It is package-private, so only code in this package can wrap an arbitrary number. trackGoRef
     * ties the number to this Java object before any accessor can be used.
     */
    GoStat(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Creates a new Go-side object through __New and registers this proxy for the returned number.
     * Registration happens in the constructor so the number is tracked before any getter or setter
     * runs.
     */
    public GoStat() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Native factory that returns the reference number of a newly created Go-side object; only the
     * public constructor calls it.
     */
    private static native int __New();

    /**
     * Like every accessor below, this is implemented natively against refnum. The class has no
     * other fields, so a value passed to a setter is not kept on this object, and each getter asks
     * the native side again. Several properties, this one included, travel as String rather than
     * as a number, which matters for how equals compares them.
     */
    public final native String getAlloc();
    public final native void setAlloc(String v);

    public final native String getTotalAlloc();
    public final native void setTotalAlloc(String v);

    public final native String getSys();
    public final native void setSys(String v);

    /**
     * Properties typed long start here. equals compares them with != and hashCode boxes them to
     * Long.
     */
    public final native long getLookups();
    public final native void setLookups(long v);

    public final native long getMallocs();
    public final native void setMallocs(long v);

    public final native long getFrees();
    public final native void setFrees(long v);

    public final native String getHeapAlloc();
    public final native void setHeapAlloc(String v);

    public final native String getHeapSys();
    public final native void setHeapSys(String v);

    public final native String getHeapIdle();
    public final native void setHeapIdle(String v);

    public final native String getHeapInuse();
    public final native void setHeapInuse(String v);

    public final native String getHeapReleased();
    public final native void setHeapReleased(String v);

    public final native long getHeapObjects();
    public final native void setHeapObjects(long v);

    public final native String getStackInuse();
    public final native void setStackInuse(String v);

    public final native String getStackSys();
    public final native void setStackSys(String v);

    public final native String getMSpanInuse();
    public final native void setMSpanInuse(String v);

    public final native String getMSpanSys();
    public final native void setMSpanSys(String v);

    public final native String getMCacheInuse();
    public final native void setMCacheInuse(String v);

    public final native String getMCacheSys();
    public final native void setMCacheSys(String v);

    public final native String getBuckHashSys();
    public final native void setBuckHashSys(String v);

    /**
     * Boolean properties. equals compares them directly, and in hashCode they box to Boolean,
     * whose hash is 1231 for true and 1237 for false.
     */
    public final native boolean getEnableGC();
    public final native void setEnableGC(boolean v);

    public final native boolean getDebugGC();
    public final native void setDebugGC(boolean v);

    public final native String getGCSys();
    public final native void setGCSys(String v);

    public final native String getOtherSys();
    public final native void setOtherSys(String v);

    public final native String getNextGC();
    public final native void setNextGC(String v);

    public final native String getLastGC();
    public final native void setLastGC(String v);

    public final native long getPauseSecs();
    public final native void setPauseSecs(long v);

    /**
     * Int properties. They box to Integer in hashCode, where the hash is the value itself, so 3
     * contributes 3.
     */
    public final native int getNumGC();
    public final native void setNumGC(int v);

    public final native int getNumForcedGC();
    public final native void setNumForcedGC(int v);

    public final native String getGCCPUFraction();
    public final native void setGCCPUFraction(String v);

    public final native long getNumGoroutine();
    public final native void setNumGoroutine(long v);

    public final native long getNumCgo();
    public final native void setNumCgo(long v);

    public final native long getNumCPU();
    public final native void setNumCPU(long v);

    /**
     * The last four String properties; equals compares them last and toString prints them last.
     */
    public final native String getTrac();
    public final native void setTrac(String v);

    public final native String getPers();
    public final native void setPers(String v);

    public final native String getArgs();
    public final native void setArgs(String v);

    public final native String getEnv();
    public final native void setEnv(String v);

    /**
     * Tests value equality over every property, not identity or refnum. Two proxies for different
     * Go objects are equal when all getters return the same values, and a pair that was equal can
     * stop being equal after a setter call. Each step calls a native getter on both objects, and
     * the method returns at the first difference, so later getters are not called.
     */
    @Override public boolean equals(Object o) {
        // Null or any other type gives false before any native call is made.
        if (o == null || !(o instanceof GoStat)) {
            return false;
        }
        GoStat that = (GoStat)o;
        // String properties use a null-safe check: two nulls match, a null against a value does
        // not, and otherwise String.equals compares the text exactly. So "1" and "1.0" differ even
        // though they name the same amount.
        String thisAlloc = this.getAlloc();
        String thatAlloc = that.getAlloc();
        if (thisAlloc == null) {
          if (thatAlloc != null) {
              return false;
          }
        } else if (!thisAlloc.equals(thatAlloc)) {
            return false;
        }
        String thisTotalAlloc = this.getTotalAlloc();
        String thatTotalAlloc = that.getTotalAlloc();
        if (thisTotalAlloc == null) {
          if (thatTotalAlloc != null) {
              return false;
          }
        } else if (!thisTotalAlloc.equals(thatTotalAlloc)) {
            return false;
        }
        String thisSys = this.getSys();
        String thatSys = that.getSys();
        if (thisSys == null) {
          if (thatSys != null) {
              return false;
          }
        } else if (!thisSys.equals(thatSys)) {
            return false;
        }
        // Primitive properties need no null case, because the getters return long, int or boolean.
        if (this.getLookups() != that.getLookups()) {
            return false;
        }
        if (this.getMallocs() != that.getMallocs()) {
            return false;
        }
        if (this.getFrees() != that.getFrees()) {
            return false;
        }
        String thisHeapAlloc = this.getHeapAlloc();
        String thatHeapAlloc = that.getHeapAlloc();
        if (thisHeapAlloc == null) {
          if (thatHeapAlloc != null) {
              return false;
          }
        } else if (!thisHeapAlloc.equals(thatHeapAlloc)) {
            return false;
        }
        String thisHeapSys = this.getHeapSys();
        String thatHeapSys = that.getHeapSys();
        if (thisHeapSys == null) {
          if (thatHeapSys != null) {
              return false;
          }
        } else if (!thisHeapSys.equals(thatHeapSys)) {
            return false;
        }
        String thisHeapIdle = this.getHeapIdle();
        String thatHeapIdle = that.getHeapIdle();
        if (thisHeapIdle == null) {
          if (thatHeapIdle != null) {
              return false;
          }
        } else if (!thisHeapIdle.equals(thatHeapIdle)) {
            return false;
        }
        String thisHeapInuse = this.getHeapInuse();
        String thatHeapInuse = that.getHeapInuse();
        if (thisHeapInuse == null) {
          if (thatHeapInuse != null) {
              return false;
          }
        } else if (!thisHeapInuse.equals(thatHeapInuse)) {
            return false;
        }
        String thisHeapReleased = this.getHeapReleased();
        String thatHeapReleased = that.getHeapReleased();
        if (thisHeapReleased == null) {
          if (thatHeapReleased != null) {
              return false;
          }
        } else if (!thisHeapReleased.equals(thatHeapReleased)) {
            return false;
        }
        if (this.getHeapObjects() != that.getHeapObjects()) {
            return false;
        }
        String thisStackInuse = this.getStackInuse();
        String thatStackInuse = that.getStackInuse();
        if (thisStackInuse == null) {
          if (thatStackInuse != null) {
              return false;
          }
        } else if (!thisStackInuse.equals(thatStackInuse)) {
            return false;
        }
        String thisStackSys = this.getStackSys();
        String thatStackSys = that.getStackSys();
        if (thisStackSys == null) {
          if (thatStackSys != null) {
              return false;
          }
        } else if (!thisStackSys.equals(thatStackSys)) {
            return false;
        }
        String thisMSpanInuse = this.getMSpanInuse();
        String thatMSpanInuse = that.getMSpanInuse();
        if (thisMSpanInuse == null) {
          if (thatMSpanInuse != null) {
              return false;
          }
        } else if (!thisMSpanInuse.equals(thatMSpanInuse)) {
            return false;
        }
        String thisMSpanSys = this.getMSpanSys();
        String thatMSpanSys = that.getMSpanSys();
        if (thisMSpanSys == null) {
          if (thatMSpanSys != null) {
              return false;
          }
        } else if (!thisMSpanSys.equals(thatMSpanSys)) {
            return false;
        }
        String thisMCacheInuse = this.getMCacheInuse();
        String thatMCacheInuse = that.getMCacheInuse();
        if (thisMCacheInuse == null) {
          if (thatMCacheInuse != null) {
              return false;
          }
        } else if (!thisMCacheInuse.equals(thatMCacheInuse)) {
            return false;
        }
        String thisMCacheSys = this.getMCacheSys();
        String thatMCacheSys = that.getMCacheSys();
        if (thisMCacheSys == null) {
          if (thatMCacheSys != null) {
              return false;
          }
        } else if (!thisMCacheSys.equals(thatMCacheSys)) {
            return false;
        }
        String thisBuckHashSys = this.getBuckHashSys();
        String thatBuckHashSys = that.getBuckHashSys();
        if (thisBuckHashSys == null) {
          if (thatBuckHashSys != null) {
              return false;
          }
        } else if (!thisBuckHashSys.equals(thatBuckHashSys)) {
            return false;
        }
        // The two boolean properties sit between the String and long checks; their order here
        // affects only which mismatch is found first, not the result.
        if (this.getEnableGC() != that.getEnableGC()) {
            return false;
        }
        if (this.getDebugGC() != that.getDebugGC()) {
            return false;
        }
        String thisGCSys = this.getGCSys();
        String thatGCSys = that.getGCSys();
        if (thisGCSys == null) {
          if (thatGCSys != null) {
              return false;
          }
        } else if (!thisGCSys.equals(thatGCSys)) {
            return false;
        }
        String thisOtherSys = this.getOtherSys();
        String thatOtherSys = that.getOtherSys();
        if (thisOtherSys == null) {
          if (thatOtherSys != null) {
              return false;
          }
        } else if (!thisOtherSys.equals(thatOtherSys)) {
            return false;
        }
        String thisNextGC = this.getNextGC();
        String thatNextGC = that.getNextGC();
        if (thisNextGC == null) {
          if (thatNextGC != null) {
              return false;
          }
        } else if (!thisNextGC.equals(thatNextGC)) {
            return false;
        }
        String thisLastGC = this.getLastGC();
        String thatLastGC = that.getLastGC();
        if (thisLastGC == null) {
          if (thatLastGC != null) {
              return false;
          }
        } else if (!thisLastGC.equals(thatLastGC)) {
            return false;
        }
        if (this.getPauseSecs() != that.getPauseSecs()) {
            return false;
        }
        if (this.getNumGC() != that.getNumGC()) {
            return false;
        }
        if (this.getNumForcedGC() != that.getNumForcedGC()) {
            return false;
        }
        String thisGCCPUFraction = this.getGCCPUFraction();
        String thatGCCPUFraction = that.getGCCPUFraction();
        if (thisGCCPUFraction == null) {
          if (thatGCCPUFraction != null) {
              return false;
          }
        } else if (!thisGCCPUFraction.equals(thatGCCPUFraction)) {
            return false;
        }
        if (this.getNumGoroutine() != that.getNumGoroutine()) {
            return false;
        }
        if (this.getNumCgo() != that.getNumCgo()) {
            return false;
        }
        if (this.getNumCPU() != that.getNumCPU()) {
            return false;
        }
        String thisTrac = this.getTrac();
        String thatTrac = that.getTrac();
        if (thisTrac == null) {
          if (thatTrac != null) {
              return false;
          }
        } else if (!thisTrac.equals(thatTrac)) {
            return false;
        }
        String thisPers = this.getPers();
        String thatPers = that.getPers();
        if (thisPers == null) {
          if (thatPers != null) {
              return false;
          }
        } else if (!thisPers.equals(thatPers)) {
            return false;
        }
        String thisArgs = this.getArgs();
        String thatArgs = that.getArgs();
        if (thisArgs == null) {
          if (thatArgs != null) {
              return false;
          }
        } else if (!thisArgs.equals(thatArgs)) {
            return false;
        }
        String thisEnv = this.getEnv();
        String thatEnv = that.getEnv();
        if (thisEnv == null) {
          if (thatEnv != null) {
              return false;
          }
        } else if (!thisEnv.equals(thatEnv)) {
            return false;
        }
        // Reached only when every property matched on both objects.
        return true;
    }

    /**
     * Combines the same properties equals reads, in the same order, so equal objects get equal
     * hashes. Arrays.hashCode starts at 1 and repeats result = 31 * result + element hash, with a
     * null String counting as 0. A long v contributes (int)(v ^ (v >>> 32)), so 5 gives 5. Because
     * values are read live, calling a setter after putting this object in a HashMap or HashSet
     * changes its hash, and the entry can no longer be found.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {getAlloc(), getTotalAlloc(), getSys(), getLookups(), getMallocs(), getFrees(), getHeapAlloc(), getHeapSys(), getHeapIdle(), getHeapInuse(), getHeapReleased(), getHeapObjects(), getStackInuse(), getStackSys(), getMSpanInuse(), getMSpanSys(), getMCacheInuse(), getMCacheSys(), getBuckHashSys(), getEnableGC(), getDebugGC(), getGCSys(), getOtherSys(), getNextGC(), getLastGC(), getPauseSecs(), getNumGC(), getNumForcedGC(), getGCCPUFraction(), getNumGoroutine(), getNumCgo(), getNumCPU(), getTrac(), getPers(), getArgs(), getEnv()
        });
    }

    /**
     * Lists every property as Name:value in declaration order, each followed by a comma, inside
     * GoStat{...}. StringBuilder prints a null String as "null".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GoStat").append("{");
        b.append("Alloc:").append(getAlloc()).append(",");
        b.append("TotalAlloc:").append(getTotalAlloc()).append(",");
        b.append("Sys:").append(getSys()).append(",");
        b.append("Lookups:").append(getLookups()).append(",");
        b.append("Mallocs:").append(getMallocs()).append(",");
        b.append("Frees:").append(getFrees()).append(",");
        b.append("HeapAlloc:").append(getHeapAlloc()).append(",");
        b.append("HeapSys:").append(getHeapSys()).append(",");
        b.append("HeapIdle:").append(getHeapIdle()).append(",");
        b.append("HeapInuse:").append(getHeapInuse()).append(",");
        b.append("HeapReleased:").append(getHeapReleased()).append(",");
        b.append("HeapObjects:").append(getHeapObjects()).append(",");
        b.append("StackInuse:").append(getStackInuse()).append(",");
        b.append("StackSys:").append(getStackSys()).append(",");
        b.append("MSpanInuse:").append(getMSpanInuse()).append(",");
        b.append("MSpanSys:").append(getMSpanSys()).append(",");
        b.append("MCacheInuse:").append(getMCacheInuse()).append(",");
        b.append("MCacheSys:").append(getMCacheSys()).append(",");
        b.append("BuckHashSys:").append(getBuckHashSys()).append(",");
        b.append("EnableGC:").append(getEnableGC()).append(",");
        b.append("DebugGC:").append(getDebugGC()).append(",");
        b.append("GCSys:").append(getGCSys()).append(",");
        b.append("OtherSys:").append(getOtherSys()).append(",");
        b.append("NextGC:").append(getNextGC()).append(",");
        b.append("LastGC:").append(getLastGC()).append(",");
        b.append("PauseSecs:").append(getPauseSecs()).append(",");
        b.append("NumGC:").append(getNumGC()).append(",");
        b.append("NumForcedGC:").append(getNumForcedGC()).append(",");
        b.append("GCCPUFraction:").append(getGCCPUFraction()).append(",");
        b.append("NumGoroutine:").append(getNumGoroutine()).append(",");
        b.append("NumCgo:").append(getNumCgo()).append(",");
        b.append("NumCPU:").append(getNumCPU()).append(",");
        b.append("Trac:").append(getTrac()).append(",");
        b.append("Pers:").append(getPers()).append(",");
        b.append("Args:").append(getArgs()).append(",");
        // The comma after the last entry is kept, so the text ends in ",}", for example
        // "...,Args:a,Env:b,}".
        b.append("Env:").append(getEnv()).append(",");
        return b.append("}").toString();
    }

}
