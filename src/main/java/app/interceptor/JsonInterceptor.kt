/*
 * Interceptor that ends the chain by committing any non-null payload through a new
 * CommitPointerRepository.
 */
package app.interceptor

import commit.CommitPointerRepository
import interception.Interceptor

class JsonInterceptor : Interceptor {
    override fun intercept(process: Interceptor.Chain) {
        val payload = process.payload ?: return
        CommitPointerRepository().commitEvent(payload)
    }
}
