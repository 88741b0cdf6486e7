package com.daltato.data.protocol

/**
 * Common response shape; T is covariant, so a BaseEntity of a subtype can stand in for a
 * supertype.
 */
interface BaseEntity<out T> {

    val data: T

    val code: String?

    val msg: String?

    val isOK: Boolean
}
