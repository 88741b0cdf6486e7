package com.daltato.data.protocol;

/**
 * Common response shape: the payload, the server's code and message, and whether the call succeeded.
 */
public interface BaseEntity<T> {
    T getData();

    String getCode();

    String getMsg();

    /**
     * getCode returns a String, so codes are compared as text.
     */
    boolean isOK();
}
