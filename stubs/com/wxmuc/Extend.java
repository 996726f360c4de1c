// Stand-in for the sign-in and billing SDK: only what MainActivity calls.
package com.wxmuc;

public class Extend {
    private static final Extend sInstance = new Extend();
    /** The stand-in's own channel number. */
    public static final int CHANNEL = 9999;

    public static Extend getInstance() {
        return sInstance;
    }

    public int getChannelType() {
        return CHANNEL;
    }
}
