/*
 * Carries a typed response payload next to the inherited code and message, exposes all three
 * through BaseEntity, and decides success from the code.
 */
package com.daltato.data.net.assist;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltato.data.protocol.BaseEntity;

@Keep
public class WaaNetRequestInfo<T> extends WaaBaseData implements BaseEntity<T> {

    @Nullable
    private T data;

    @Override // com.daltato.data.protocol.BaseEntity
    @NonNull
    public String getCode() {
        return getBaseCode();
    }

    @Override // com.daltato.data.protocol.BaseEntity
    @Nullable
    public T getData() {
        return this.data;
    }

    @Override // com.daltato.data.protocol.BaseEntity
    @NonNull
    public String getMsg() {
        return this.msg;
    }

    @Override // com.daltato.data.protocol.BaseEntity
    public boolean isOK() {
        // Only the exact strings "0" and "200" count as success, so a null code or any other
        // value, such as "404", yields false.
        return "0".equals(this.code) || "200".equals(this.code);
    }
}
