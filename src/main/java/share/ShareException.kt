/*
 * An exception that carries only a message, with no cause attached.
 */
package share

class ShareException(msg: String) : Exception(msg) {
}
