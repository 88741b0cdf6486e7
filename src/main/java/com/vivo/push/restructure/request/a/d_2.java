/*
 * Factory whose a method wraps each given input in a new c_2 and returns it.
 */
package com.vivo.push.restructure.request.a;

final class d_2 implements com.vivo.push.restructure.request.a.a.b.a_2 {
    public d_2() {
    }

    @Override
    public final Object a(com.vivo.push.restructure.request.a.a.a_2 input) {
        return new c_2(input);
    }
}
