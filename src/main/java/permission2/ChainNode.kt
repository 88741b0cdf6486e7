/*
 * Read-only pairing of a PermissionBuilder with a ChainTask, with no logic of its own.
 */
package permission2

import com.permissionx.guolindev.request.ChainTask
import com.permissionx.guolindev.request.PermissionBuilder

internal class ChainNode(val pb: PermissionBuilder, val chainTask: ChainTask)
