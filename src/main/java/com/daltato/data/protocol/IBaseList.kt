/*
 * Generic contract exposing a nullable list of items of type T.
 */
package com.daltato.data.protocol

interface IBaseList<T> {
    val listData: List<T>?
}
