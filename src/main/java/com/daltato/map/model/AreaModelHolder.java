/*
 * Declares an empty final class with no fields or methods.
 */
package com.daltato.map.model;

public final class AreaModelHolder {
}
