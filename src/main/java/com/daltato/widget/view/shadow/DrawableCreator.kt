/*
 * Builds a GradientDrawable through a chained Builder; the stroke is held back and applied only in
 * build.
 */
package com.daltato.widget.view.shadow

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build

/** Builds a view background: fill, stroke, corners, shape, size and padding. */
object DrawableCreator {
    enum class Shape(val value: Int) {
        /**
         * Each shape carries the matching GradientDrawable constant that setShape writes.
         */
        Rectangle(GradientDrawable.RECTANGLE), Oval(GradientDrawable.OVAL), Line(GradientDrawable.LINE), Ring(GradientDrawable.RING)
    }

    class Builder {
        private val drawable = GradientDrawable()
        private var strokeWidth = 0f
        private var strokeColor = 0

        fun setSolidColor(color: Int) = apply { drawable.setColor(color) }
        fun setStrokeWidth(width: Float) = apply { strokeWidth = width }
        fun setStrokeColor(color: Int) = apply { strokeColor = color }
        fun setShape(shape: Shape) = apply { drawable.shape = shape.value }
        /**
         * Keeps the drawable's current intrinsic height and changes only the width; setSizeHeight
         * does the reverse.
         */
        fun setSizeWidth(width: Float) = apply { drawable.setSize(width.toInt(), drawable.intrinsicHeight) }
        fun setSizeHeight(height: Float) = apply { drawable.setSize(drawable.intrinsicWidth, height.toInt()) }
        fun setCornersRadius(radius: Float) = apply { drawable.cornerRadius = radius }

        fun setCornersRadius(bottomLeft: Float, bottomRight: Float, topLeft: Float, topRight: Float) = apply {
            // GradientDrawable reads eight values, an x and a y radius for each corner, clockwise
            // from top-left, so the bottom-first arguments are reordered.
            drawable.cornerRadii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
        }

        fun setPadding(left: Float, top: Float, right: Float, bottom: Float) = apply {
            // Below Android Q the padding is dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) drawable.setPadding(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
        }

        /**
         * A width of zero means no stroke, so a stroke color set alone has no effect; a width of
         * 2.7 draws a 2-pixel stroke.
         */
        fun build(): Drawable = drawable.apply { if (strokeWidth > 0) setStroke(strokeWidth.toInt(), strokeColor) }
    }
}
