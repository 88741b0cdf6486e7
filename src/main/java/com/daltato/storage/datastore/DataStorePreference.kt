/*
 * Wraps a Preferences DataStore, whose file is named by the constructor's table name, with typed
 * read and write helpers keyed by plain strings. Readers turn the reified type T into the matching
 * typed preference key and map the store's data flow to the stored value or to a caller default.
 * Writers pick the key type from the runtime class of the value, or from T in the update-lambda
 * variant. Every method first checks the key: for a null or blank key, reads return a flow that
 * completes without emitting and writes return without touching the store. Only Int, Long, Double,
 * Boolean, Float and String are mapped, plus a separate pair of methods for string sets.
 */
package com.daltato.storage.datastore

import android.content.Context
import androidx.annotation.Keep
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

@Keep
class DataStorePreference constructor(tableName: String) {

    /**
     * The store is reached through this extension on Context, so every method needs a Context; the
     * DataStore file name comes from tableName.
     */
    val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = tableName)

    /**
     * 与 getDataDistinct 相同，但只有具体值发生变化时才会回调
     */
    inline fun <reified T> getData(context: Context, key: String?, default: T? = null): Flow<T?> {
        return getDataDistinct(context, key, default).distinctUntilChanged()
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T> getDataDistinct(context: Context, key: String?, default: T? = null): Flow<T?> {
        // A null or blank key yields a flow that finishes at once without emitting, so collectors
        // never receive default.
        if (key.isNullOrBlank()) {
            return flow {}
        }
        // Boxed classes are compared through javaObjectType because a reified Int resolves to
        // java.lang.Integer; for example, getDataDistinct<Int> selects intPreferencesKey. Any
        // other T, including Set, returns the empty flow.
        val realKey = when (T::class.java) {
            Int::class.javaObjectType -> {
                intPreferencesKey(key)
            }
            Long::class.javaObjectType -> {
                longPreferencesKey(key)
            }
            Double::class.javaObjectType -> {
                doublePreferencesKey(key)
            }
            Boolean::class.javaObjectType -> {
                booleanPreferencesKey(key)
            }
            Float::class.javaObjectType -> {
                floatPreferencesKey(key)
            }
            String::class.java -> {
                stringPreferencesKey(key)
            }
            else -> return flow {}
        } as Preferences.Key<T>

        // This emits on every change to the store, even when this key is untouched; a missing key
        // gives default.
        return context.dataStore.data.map { preferences ->
            preferences[realKey] ?: default
        }
    }

    /**
     * String sets need their own method because T's class alone does not carry the element type.
     */
    fun getDataForStringSet(context: Context, key: String?, default: Set<String>? = null): Flow<Set<String>?> {
        if (key.isNullOrBlank()) {
            return flow {}
        }
        val realKey = stringSetPreferencesKey(key)

        return context.dataStore.data.map { preferences ->
            preferences[realKey] ?: default
        }
    }

    suspend inline fun <T> saveData(context: Context, key: String?, value: T?) {
        if (key.isNullOrBlank()) {
            return
        }
        // Null values are ignored, so this overload never removes a key.
        if (value == null) {
            return
        }
        // The key type follows the runtime type of value; a value of any other type opens an edit
        // that changes nothing.
        context.dataStore.edit { preferences ->
            when (value) {
                is Int -> {
                    preferences[intPreferencesKey(key)] = value
                }
                is Long -> {
                    preferences[longPreferencesKey(key)] = value
                }
                is Double -> {
                    preferences[doublePreferencesKey(key)] = value
                }
                is Boolean -> {
                    preferences[booleanPreferencesKey(key)] = value
                }
                is Float -> {
                    preferences[floatPreferencesKey(key)] = value
                }
                is String -> {
                    preferences[stringPreferencesKey(key)] = value
                }
            }
        }
    }

    suspend fun saveDataForStringSet(context: Context, key: String?, value: Set<String>?) {
        if (key.isNullOrBlank()) {
            return
        }
        // Unlike saveData, a null set is stored as an empty set rather than skipped.
        context.dataStore.edit { preferences ->
            preferences[stringSetPreferencesKey(key)] = value ?: emptySet()
        }
    }

    /**
     * This is a read-modify-write inside one edit transaction: block receives the current value,
     * or null if the key is absent, and its result is stored under the key type chosen by T.
     */
    @Suppress("UNCHECKED_CAST")
    suspend inline fun <reified T> saveData(context: Context, key: String?, noinline block: (old: T?) -> T) {
        if (key.isNullOrBlank()) {
            return
        }
        context.dataStore.edit { preferences ->
            when (T::class.java) {
                Int::class.javaObjectType -> {
                    val realKey = intPreferencesKey(key)
                    // If block's result is not this branch's type, return@edit leaves the entry
                    // unchanged; for example, saveData<Int>(ctx, "n") { (it ?: 0) + 1 } stores 1
                    // when the key is absent, then 2 on the next call.
                    val value = block(preferences[realKey] as? T) as? Int ?: return@edit
                    preferences[realKey] = value
                }
                Long::class.javaObjectType -> {
                    val realKey = longPreferencesKey(key)
                    val value = block(preferences[realKey] as? T) as? Long ?: return@edit
                    preferences[realKey] = value
                }
                Double::class.javaObjectType -> {
                    val realKey = doublePreferencesKey(key)
                    val value = block(preferences[realKey] as? T) as? Double ?: return@edit
                    preferences[realKey] = value
                }
                Boolean::class.javaObjectType -> {
                    val realKey = booleanPreferencesKey(key)
                    val value = block(preferences[realKey] as? T) as? Boolean ?: return@edit
                    preferences[realKey] = value
                }
                Float::class.javaObjectType -> {
                    val realKey = floatPreferencesKey(key)
                    val value = block(preferences[realKey] as? T) as? Float ?: return@edit
                    preferences[realKey] = value
                }
                String::class.java -> {
                    val realKey = stringPreferencesKey(key)
                    val value = block(preferences[realKey] as? T) as? String ?: return@edit
                    preferences[realKey] = value
                }
                else -> return@edit
            }
        }
    }

}
