package androidx.datastore.preferences.core

// Stand-in for the alpha-era preferencesKey<T>(name) (removed before datastore 1.0.0, the first
// version the registry serves); it hands on to the typed keys of datastore-preferences 1.0.0.
@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> preferencesKey(name: String): Preferences.Key<T> = when (T::class) {
    String::class -> stringPreferencesKey(name)
    Int::class -> intPreferencesKey(name)
    Long::class -> longPreferencesKey(name)
    Float::class -> floatPreferencesKey(name)
    Boolean::class -> booleanPreferencesKey(name)
    Double::class -> doublePreferencesKey(name)
    else -> throw IllegalArgumentException("Type not supported: ${T::class.java}")
} as Preferences.Key<T>
