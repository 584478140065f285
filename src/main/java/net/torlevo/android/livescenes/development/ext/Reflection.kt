/*
 * Reads and writes static fields by name through reflection, turning off access checks so that
 * private fields can be reached.
 */
package net.torlevo.android.livescenes.development.ext

import java.lang.reflect.Modifier

object Reflection {

    @Suppress("unused")
    fun getStaticValue(clazz: Class<*>, fieldName: String): Any? {
        val field = clazz.getDeclaredField(fieldName)
        field.isAccessible = true
        return field.get(null) // static类型，这里传入null
    }

    fun setStaticValue(clazz: Class<*>, fieldName: String, value: Any) {
        // getDeclaredField finds only fields declared on clazz itself, not inherited ones, and
        // throws NoSuchFieldException when the name is absent.
        val field = clazz.getDeclaredField(fieldName)

        // 当域既是final的，又是static的，则不允许修改
        if (field.modifiers and Modifier.FINAL == Modifier.FINAL && field.modifiers and Modifier.STATIC == Modifier.STATIC) {
            // A field that is both static and final is rejected before its access flag is ever
            // changed.
            throw IllegalArgumentException("Cannot change static final field $field")
        }

        // 取消访问权限检查以修改成员变量
        field.isAccessible = true
        field[null] = value // static类型，这里传入null

    }
}
