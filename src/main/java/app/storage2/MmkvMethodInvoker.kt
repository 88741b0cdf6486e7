/*
 * Performs one annotated method call against MMKV storage. The constructor derives a store id from
 * the declaring class's package and a key from the class name plus PartKey arguments, so each
 * instance belongs to a single call. invoke then dispatches on the method's annotations to put,
 * get, remove or clear. Get returns the stored value for the method's return type, using the first
 * non-null Param argument as the default. The other operations return null.
 */
package app.storage2

import android.text.TextUtils
import com.tencent.mmkv.MMKV
import storage.MmkvOperations
import java.lang.reflect.Method
import kotlin.reflect.KClass
import mmkvannotation.Get
import mmkvannotation.Param
import mmkvannotation.PartKey
import mmkvannotation.Put
import mmkvannotation.Remove
import mmkvannotation.ClearAll
import mmkvannotation.ClearMemoryCache
import mmkvannotation.Value

class MmkvMethodInvoker(val method: Method, val args: Array<Any>) {
    /**
     * The method's return type, passed to MmkvOperations.get as the target type.
     */
    val converter: KClass<*>
    val methodAnnotations: Array<Annotation>
    val parameterAnnotations: Array<Array<Annotation>>
    var mmkvId: String
    val keyName: String

    init {
        converter = method.returnType.kotlin
        methodAnnotations = method.declaredAnnotations
        parameterAnnotations = method.parameterAnnotations

        // the MMKV id is made of the first three segments of the declaring class's package
        val declaringClassPackage = method.declaringClass.`package`
        // For example, package a.b.c.d gives the id a.b.c; a missing package gives an empty id.
        val packNameParts = declaringClassPackage?.name?.split(".")?.take(3)?.joinToString(".") ?: ""
        mmkvId = packNameParts

        // the key is the declaring class's simple name followed by every `PartKey` argument
        val stringBuilder = StringBuilder(method.declaringClass.simpleName)
        for ((index, currentAnnotations) in parameterAnnotations.withIndex()) {
            currentAnnotations.find { it is PartKey }?.let {
                val partValue = args[index]
                if (partValue !is String) {
                    throw IllegalArgumentException("the type of `PartKey` must be `java.lang.String`")
                } else {
                    // For example, class UserPrefs with PartKey arguments 42 and en gives
                    // UserPrefs_42_en; a non-String PartKey throws here, before any storage
                    // access.
                    stringBuilder.append("_").append(partValue)
                }
            }
        }
        keyName = stringBuilder.toString()
    }

    fun invoke(): Any? {
        for (methodAnnotation in methodAnnotations) {
            // The first matching annotation decides; if none matches, nothing is stored or read
            // and null is returned.
            when (methodAnnotation) {
                is Put -> {
                    setValue()
                    break
                }

                is Get -> {
                    return getWithParam()
                }

                is Remove -> {
                    remove()
                    break
                }

                is ClearAll -> {
                    clearAll()
                    break
                }

                is ClearMemoryCache -> {
                    clearMemoryCache()
                    break
                }
            }
        }
        return null
    }

    fun clearAll() {
        // Unlike remove and put, this asserts that getMmkv returned non-null.
        getMmkv()!!.clearAll()
    }

    fun clearMemoryCache() {
        getMmkv()!!.clearMemoryCache()
    }

    fun remove() {
        MmkvOperations.remove(getMmkv(), keyName)
    }

    fun get(defaultValue: Any?): Any? {
        // A Get method must declare a return type, and Void is refused before any read.
        if (converter == Void::class) {
            throw IllegalArgumentException("must have return type!")
        } else {
            return MmkvOperations.get(getMmkv(), keyName, defaultValue, null, converter)
        }
    }

    fun put(part: Any?) {
        MmkvOperations.put(getMmkv(), keyName, part)
    }

    fun getMmkv(): MMKV? {
        // An empty id falls back to the default instance; classes sharing the first three package
        // segments share one store.
        return if (TextUtils.isEmpty(mmkvId)) {
            MMKV.defaultMMKV()
        } else {
            MMKV.mmkvWithID(mmkvId)
        }
    }

    fun getWithParam(): Any? {
        var defaultValue: Any? = null
        for ((index, currentParameterAnnotations) in parameterAnnotations.withIndex()) {
            currentParameterAnnotations.find { it is Param }?.let {
                defaultValue = args[index]
            }
            // A Param argument that is null keeps the scan going; with no non-null one, the
            // default stays null.
            if (defaultValue != null) {
                break
            }
        }
        return get(defaultValue)
    }

    fun setValue() {
        for ((index, currentParameterAnnotations) in parameterAnnotations.withIndex()) {
            val find = currentParameterAnnotations.find { it is Value }
            if (find != null) {
                // Only the first Value parameter is stored; if there is none, the loop ends and
                // the exception below is thrown.
                put(args[index])
                return
            }
        }
        throw RuntimeException("`Value` annotation not found!")
    }

}
