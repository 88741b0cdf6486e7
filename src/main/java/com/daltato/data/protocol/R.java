package com.daltato.data.protocol;

public final class R {
    private R() {
    }
}
