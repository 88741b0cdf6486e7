/*
 * Converts a Resource between payload types: only Success data goes through mapper, while Loading
 * and Error are returned unchanged.
 */
package com.daltato.scafold.ktx

import androidx.arch.core.util.Function
import com.daltato.data.protocol.Resource

internal class MapOnSuccessMapper<I, O> : Function<Resource<I>, Resource<O>> {
    /**
     * Must be assigned before the first apply call.
     */
    lateinit var mapper: Function<I, O>

    override fun apply(input: Resource<I>): Resource<O> {
        return when (input) {
            is Resource.Success -> Resource.Success(mapper.apply(input.data))
            is Resource.Loading -> input
            is Resource.Error -> input
        }
    }
}
