/*
 * Mutable view state; selectedIndex starts at -1, both texts start empty and loaded starts false.
 */
package app.model

class ViewState {
    var startIndex = 0
    var endIndex = 0
    var position = 0
    var text = ""
    var selectedIndex = -1
    var hint = ""
    var loaded = false
}
