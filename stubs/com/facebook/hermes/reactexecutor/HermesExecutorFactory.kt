/*
 * Stand-in for React Native's JS engine (Hermes, com.facebook.react:hermes-android), which is native
 * and can't load on the JVM. It makes no engine: React Native's start of the JS side stops here, and
 * the native page shows its empty root view.
 */
package com.facebook.hermes.reactexecutor

import com.facebook.react.bridge.JavaScriptExecutor
import com.facebook.react.bridge.JavaScriptExecutorFactory

class HermesExecutorFactory : JavaScriptExecutorFactory {
    override fun create(): JavaScriptExecutor =
        throw UnsupportedOperationException("no JS engine on the JVM")

    override fun startSamplingProfiler() {
    }

    override fun stopSamplingProfiler(filename: String) {
    }

    override fun toString() = "JSIExecutor+HermesRuntime"
}
