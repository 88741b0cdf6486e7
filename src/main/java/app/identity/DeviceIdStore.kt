/*
 * Persists device identifiers and a privacy-consent flag in a shared key-value store fetched once
 * by service id. Reads turn a missing value into an empty string or false. Identifier writes are
 * skipped when the value is blank, so a blank result means the value is not yet known.
 */
package app.identity

import app.device.OaidSource
import app.storage3.KeyValueStore
import app.storage.ServiceLocator
import java.util.UUID

/**
 * 设备标识存储
 */
object DeviceIdStore {

    val store: KeyValueStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ServiceLocator.getServiceById("YpFamilyStore")
    }

    fun getUuid(): String {
        val store = store
        val uuid: String = store.getString("uuid", "") ?: ""
        // A blank stored uuid is replaced by a random UUID that is saved, so later calls return
        // the same value.
        return uuid.ifBlank {
            UUID.randomUUID().toString().also {
                store.putString("uuid", it)
            }
        }
    }

    fun getOaid(): String {
        return store.getString("oaid", "") ?: ""
    }

    fun isPrivacyAgreed(): Boolean {
        return store.getBoolean("YpFamilyPrivacy", false) ?: false
    }

    fun agreePrivacy() {
        store.putBoolean("YpFamilyPrivacy", true)
    }

    /**
     * 缓存 androidId
     */
    fun cacheAndroidId() {
        // Once a non-blank value is stored, this method never overwrites it.
        if (getAndroidId().isNotBlank()) {
            return
        }

        OaidSource.getOaid()?.takeIf { it.isNotBlank() }?.run {
            store.putString("androidId", this)
        }
    }

    fun getAndroidId(): String {
        return store.getString("androidId", "") ?: ""
    }

    fun saveOaid(value: String?) {
        if (!value.isNullOrBlank()) {
            store.putString("oaid", value)
        }
    }
}
