/*
 * Holds a response's status code and message, either of which may be null; subclasses in this
 * package read both fields directly.
 */
package com.daltato.data.net.assist;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public class WaaBaseData {

    @Nullable
    String code;

    @Nullable
    String msg;

    @Nullable
    public String getBaseCode() {
        return this.code;
    }

    public void setBaseCode(@Nullable String code) {
        this.code = code;
    }
}
