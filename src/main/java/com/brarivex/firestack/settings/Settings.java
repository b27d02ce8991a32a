/*
 * Collects package-wide native entry points and integer and string constants for the settings
 * bridge. Its static initialiser first touches Seq and then runs the native _init. Every wrapper
 * class in the package calls touch() from its own static block, so this setup runs before their
 * native calls. The mode constants are passed as plain ints or longs to static natives such as
 * setTunMode, setAutoMode and setPlusStrategy.
 */
package com.brarivex.firestack.settings;

import go.Seq;

public abstract class Settings {
    static {
        // Seq must be initialised before _init runs, because _init is itself a native method.
        Seq.touch();
        _init();
    }
    
    private Settings() {}

    /**
     * Has no body; calling it only triggers class initialisation, which runs the static block
     * once.
     */
    public static void touch() {}
    
    private static native void _init();
    
    public static final long NICID = 1L;
    
    public static final int AutoModeLocal = 0;
    public static final int AutoModeRemote = 1;
    public static final int AutoModeHybrid = 2;
    
    public static final int BlockModeNone = 0;
    public static final int BlockModeFilter = 1;
    public static final int BlockModeSink = 2;
    public static final int BlockModeFilterProc = 3;
    
    /**
     * The pt mode values are not in declaration order (Force64 is 1, Force46 is 3), so pass the
     * named constant rather than relying on position.
     */
    public static final int PtModeAuto = 0;
    public static final int PtModeForce46 = 3;    
    public static final int PtModeForce = 4;
    public static final int PtModeForce64 = 1;
    public static final int PtModeNone = 2;
    public static final int RetryAfterSplit = 0;
    public static final int RetryWithSplit = 1;
    public static final int RetryNever = 2;
    public static final int SplitAuto = 0;
    public static final int SplitNever = 4;
    public static final int SplitDesync = 3;
    public static final int SplitTCPOrTLS = 1;
    public static final int SplitTCP = 2;
    public static final int DNSModeNone = 0;
    public static final int DNSModeIP = 1;
    public static final int DNSModePort = 2;
    
    public static native long engine(String name);
    
    public static native String l3(long id);
    
    public static native void setDebug(boolean enable);
    public static native boolean getDebug();
    
    public static native boolean autoAlwaysRemote();
    public static native boolean autoActive();
    public static native int setAutoMode(int mode);
    public static native String autoModeStr();
    
    public static native boolean dupTunFd(boolean dup);
    
    /**
     * The three ints come from the BlockMode, PtMode and DNSMode groups above, in that order.
     */
    public static native void setTunMode(int blockMode, int ptMode, int dnsMode);
    public static native void defaultTunMode();
    public static native boolean setDialerOpts(int strategy, int retry, int readTimeoutSec, int writeTimeoutSec, boolean lowerKeepAlive);
    public static native boolean setAutoDialsParallel(boolean enable);
    /**
     * Unlike the DNSOptions constructors, these factory forms declare a checked Exception, which
     * callers must catch or propagate.
     */
    public static native DNSOptions newDNSOptions(String addr) throws Exception;
    public static native DNSOptions newDNSOptionsFromHostname(String hostname, String ips) throws Exception;
    public static native ProxyOptions newProxyOptions(String scheme, String url);
    public static native String mode2String(String engine, int mode);
    
    public static native boolean setPlusStrategy(long filterIdx, long orderIdx);
    
    /**
     * Ns46 (6) equals the bitwise OR of Ns4 (2) and Ns6 (4).
     */
    public static final long Ns4 = 2L;
    public static final long Ns46 = 6L;
    public static final long Ns6 = 4L;
    public static final long PlusFilterAdblock = 1L;
    public static final long PlusFilterFamily = 3L;
    public static final long PlusFilterNone = 0L;
    public static final long PlusFilterSecurity = 2L;
    public static final long PlusOrderFastest = 2L;
    public static final long PlusOrderRandom = 1L;
    public static final long PlusOrderRobust = 3L;
    public static final long PlusOrderSafest = 0L;
    public static final String AndroidCcUa = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3112.32 Safari/537.36";
    public static final String IP4 = "4";
    public static final String IP46 = "46";
    public static final String IP6 = "6";
    public static final String IntraUa = "Intra";
}
