/*
 * Two connection states that AutoLongConnect uses to decide whether to reconnect.
 */
package push

sealed class ConnectState{
    object Connected : ConnectState()
    object Disconnected : ConnectState()
}
