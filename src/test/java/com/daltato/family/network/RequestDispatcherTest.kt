/*
 * Checks that RequestDispatcher refuses requests it cannot send, and that each refusal carries its
 * own code on the RequestException it throws.
 */
package com.daltato.family.network

import app.network.RequestBuilder
import app.network.RequestDispatcher
import errors.RequestException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestDispatcherTest {
    /**
     * Each request starts at the same loopback URL and then takes the test's settings. If execute
     * returns instead of throwing, the test fails.
     */
    private fun failure(build: RequestBuilder.() -> Unit): RequestException = try {
        RequestDispatcher().execute((RequestBuilder.create() as RequestBuilder).apply { url("http://127.0.0.1:1/x"); build() })
        throw AssertionError("the request was sent")
    } catch (e: RequestException) {
        e
    }

    @Test
    fun requestsTheDispatcherCannotSendAreRefused() {
        assertEquals(-1, failure { method("PATCH") }.code)
        assertEquals(-2, failure { method("POST"); contentType("text/plain") }.code)
        // a multipart upload needs its file
        assertEquals(-3, failure { method("POST"); contentType("multipart/form-data;charset=utf-8") }.code)
    }
}
