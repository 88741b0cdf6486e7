/*
 * Declares the JNI entry points of a native crash handler and holds its process-wide state in one
 * static instance. The native methods have no Java bodies; each resolves against a loaded native
 * library when it is first called.
 */
package com.daltato.xcrash;

import android.annotation.SuppressLint;

/**
 * 崩溃监听类
 */
@SuppressLint("StaticFieldLeak")
class NativeHandler {

    /**
     * Arguments cross JNI in exactly this order and with these types, so any change here must be
     * matched by the native implementation's signature, or the call fails to link.
     */
    private static native int nativeInit(
            int apiLevel,
            String appId,
            String appVersion,
            String apkPath,
            String nativeLibDir,
            String logDir,
            String logFileMaxDelMode,
            String logcatSystemLines,
            String logcatEventsLines,
            String nativeDumpFds,
            String nativeDumpNetwork,
            String nativeDumpAllThreadsBlacklist,
            boolean nativeDumpAllThreads,
            boolean anrCheckProcessState,
            int anrLogcatSystemLines,
            int anrLogcatEventsLines,
            int anrDumpFds,
            boolean anrDumpNetwork,
            boolean anrCallbackEnabled,
            boolean nativeCallbackEnabled,
            boolean javaDumpAllThreads,
            boolean anrOnly,
            int apiForAnrAndTombstone,
            String[] emergency,
            boolean placeholderEnabled,
            boolean placeholderFound,
            int placeholderSizeJava,
            int placeholderSizeNative,
            int logcatMainLines,
            boolean syncThreads,
            boolean syncTimeout);

    private static native void nativeNotifyJavaCrashed();

    private static native void nativeUserInfo(String userInfo);

    private static native void nativeTestCrash(int safe_sdk_ver);

    /**
     * Created eagerly when the class loads; timeout and enabled are mutable public fields shared
     * through this one instance.
     */
    public static final NativeHandler instance = new NativeHandler();
    public long timeout = 25000L;
    public boolean enabled = false;
}
