/*
 * Singly linked chain of PermissionTask objects, where add appends through next and request starts
 * only the head.
 */
package permission2

internal class TaskChain {

    private var head: PermissionTask? = null
    private var tail: PermissionTask? = null

    fun add(task: PermissionTask) {
        // The first task becomes both head and tail, and tail?.next does nothing while the chain
        // is empty.
        if (head == null) {
            head = task
        }
        tail?.next = task
        tail = task
    }

    fun request() {
        // An empty chain does nothing.
        head?.request()
    }
}
