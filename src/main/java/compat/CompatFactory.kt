/*
 * Picks a RandomSource by platform level. NewApiRandomSource is used from SDK 34 on, and also when
 * the SDK level cannot be determined. Otherwise the superclass's source is used. VERSION reads the
 * level once, by reflection.
 */
package compat

import app.compat.SuppressingThrowable
import newapi.NewApiRandomSource
import util.random.RandomSource

open class CompatFactory : SuppressingThrowable() {

    private fun isSdkAtLeast(api: Int): Boolean {
        // A null level counts as new enough, so unknown environments take the newer path.
        return VERSION.SDK_INT?.let {
            it >= api
        } ?: true // 如果无法获取 SDK 版本号，默认执行
    }


    override fun createRandomSource(): RandomSource {
        // 34: Android 14
        return if (isSdkAtLeast(34)) {
            NewApiRandomSource()
        } else {
            super.createRandomSource()
        }
    }

    object VERSION {
        @Suppress("MemberVisibilityCanBePrivate")
        val SDK_INT: Int? =
            try {
                // Any failure to find the class or field, or to read it, is caught and becomes
                // null.
                val clazz = Class.forName("android.os.Build\$VERSION")
                val field = clazz.getField("SDK_INT")
                field.get(null) as? Int
            } catch (e: Throwable) {
                null
            }
                .let {
                    // Zero or negative values are treated as unknown.
                    if (it == null || it <= 0) {
                        null
                    } else {
                        it
                    }
                }
    }
}
