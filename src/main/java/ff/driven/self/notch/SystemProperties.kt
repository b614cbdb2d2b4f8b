/*
 * Reads Android system properties by reflection, calling android.os.SystemProperties.get(String)
 * when that class can be loaded. The method is looked up once into a shared field, and both
 * lookups fall back to a default whenever it is absent or the call fails.
 */
package ff.driven.self.notch

import java.lang.reflect.Method

object SystemProperties {

  @JvmField
  val getStringProperty: Method? = getMethod(getClass("android.os.SystemProperties"))

  /**
   * Tries the caller's class loader first, then the system class loader; null if neither finds the
   * class.
   */
  private fun getClass(name: String): Class<*>? {
    try {
      // use caller's class loader
      return Class.forName(name)
    } catch (ignored: ClassNotFoundException) {
    }
    return try {
      // use system class loader
      ClassLoader.getSystemClassLoader()
        .loadClass(name)
    } catch (ignored: ClassNotFoundException) {
      null
    }
  }

  private fun getMethod(clz: Class<*>?): Method? {
    var method: Method? = null
    if (clz != null) {
      try {
        method = clz.getMethod("get", String::class.java)
      } catch (ignored: Exception) {
      }
    }
    return method
  }

  operator fun get(key: String): String {
    var value = ""
    try {
      // With no method, the call yields null and the cast to String throws, which the catch below
      // turns into "".
      value = getStringProperty?.invoke(null, key) as String
      value = value.trim()
    } catch (ignored: Exception) {
    }
    return value
  }

  /**
   * Whitespace-only values count as empty, so "  " returns def just as a failed call does.
   */
  operator fun get(key: String, def: String?): String? {
    try {
      var value = getStringProperty?.invoke(null, key) as String

      value = value.trim()
      if (value.isEmpty()) return def

      return value
    } catch (ignored: Exception) {
    }
    return def
  }
}
