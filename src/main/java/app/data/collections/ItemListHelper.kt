/*
 * Declares a helper class whose companion object named Factory offers a list-building function.
 */
package app.data.collections

class ItemListHelper {

    companion object Factory {
        fun listItems(itemListHelper: ItemListHelper): List<Any> {
            throw NullPointerException()
        }
    }
}
