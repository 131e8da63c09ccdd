package hhm.android.http

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * ArrayList<clz>, for Gson to parse a list result into.
 */
class ParameterizedTypeImpl(private val clz: Class<*>) : ParameterizedType {
    override fun getRawType(): Type = ArrayList::class.java

    override fun getActualTypeArguments(): Array<Type> = arrayOf(clz)

    override fun getOwnerType(): Type? = null
}
