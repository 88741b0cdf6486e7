/*
 * Supplies the text that MultiRowView shows for each data item.
 */
package com.daltato.widget.view.multirow;

public interface MultiRowContent {
    String getShowString();
}
