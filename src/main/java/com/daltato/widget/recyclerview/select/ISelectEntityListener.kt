/*
 * Outward selection hooks on entities; each default does nothing or returns null, so implementers
 * override only what they need.
 */
package com.daltato.widget.recyclerview.select

interface ISelectEntityListener {
    fun <T : ISelectEntity?> setSingleSelectOut(entity: T) {}
    fun <T : ISelectEntity?> setNotSelectOut(entity: T) {}
    fun <T : ISelectEntity?> getSingleSelectOut(): T? {
        return null
    }

    fun cancelAllOut() {}
}
