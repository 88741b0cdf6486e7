/*
 * Lazily created singleton that forwards Pointer objects to the shared PointerPerformer.instance,
 * which is fetched on first use.
 */
package app.pointer

import pointer.performer.PointerPerformer
import pointer.model.Pointer

/**
 * 打点管理类
 */
class PointerManager private constructor() {

    /**
     * Read once on first use without locking; every later call reuses that value.
     */
    private val pointerPerformer by lazy(LazyThreadSafetyMode.NONE) { PointerPerformer.instance }

    // 获取PointerPerformer实例
    fun getPointer(): PointerPerformer? {
        return pointerPerformer
    }

    /**
     * 将 pointer 交给 PointerPerformer 处理
     */
    fun updatePointer(pointer: Pointer) {
        // Forwards the pointer as is; the first call also triggers the lazy read above.
        pointerPerformer.emitPointer(pointer)
    }

    companion object {
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PointerManager() }

        fun getInstance(): PointerManager {
            return INSTANCE
        }
    }
}
