package permission2

/**
 * Holds a PermissionBuilder with a ChainTask, both fixed at construction.
 */
internal class ChainEntry(val pb: PermissionBuilder, val chainTask: ChainTask)
