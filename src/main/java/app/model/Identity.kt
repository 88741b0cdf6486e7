/*
 * Holds a nullable identifier and name, filled by the two-argument constructor or left null.
 */
package app.model

/**
 * 简单的身份标识模型
 */
class Identity {
    var identifier: String? = null
    var name: String? = null

    constructor()

    constructor(identifier: String?, name: String?) {
        this.identifier = identifier
        this.name = name
    }
}
