/*
 * Gives a selectable item the string key by which selection compares items.
 */
package com.daltato.widget.recyclerview.select

interface ISelectEntity {
    val primaryKey: String

}
