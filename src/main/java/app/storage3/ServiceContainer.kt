/*
 * KeyValueStore backed by one MMKV instance, delegating every read and write to MmkvOperations.
 * The constructor is private, so instances come from forId for a named store or getDefault for the
 * default one. MMKV must be initialized before either is called.
 */
package app.storage3

import com.tencent.mmkv.MMKV
import storage.MmkvOperations

class ServiceContainer private constructor(private val mmkv: MMKV) : KeyValueStore {
    override fun getBoolean(key: String, defValue: Boolean?): Boolean? {
        return MmkvOperations.get(mmkv, key, defValue)
    }

    override fun getString(key: String, defValue: String?): String? {
        return MmkvOperations.get(mmkv, key, defValue)
    }

    override fun putBoolean(key: String, value: Boolean): Boolean {
        return MmkvOperations.put(mmkv, key, value)
    }

    override fun putString(key: String, value: String): Boolean {
        return MmkvOperations.put(mmkv, key, value)
    }

    companion object {
        /**
         * Each call creates a new wrapper object.
         */
        fun forId(id: String): KeyValueStore {
            return ServiceContainer(MMKV.mmkvWithID(id))
        }

        fun getDefault(): KeyValueStore {
            return ServiceContainer(MMKV.defaultMMKV())
        }
    }
}
