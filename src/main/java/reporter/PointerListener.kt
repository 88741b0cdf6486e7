package reporter

import pointer.model.Pointer

/** Takes the app's events. */
interface PointerListener {
    /**
     * Each event arrives as a Pointer with its own name and properties.
     */
    fun report(pointer: Pointer)
}
