package androidx.datastore.preferences

// Stand-in for the alpha-era extension that DataStoreUtils calls (removed before datastore 1.0.0,
// the first version the registry serves); it hands on to datastore-preferences 1.0.0.
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences

fun Context.createDataStore(name: String): DataStore<Preferences> =
    PreferenceDataStoreFactory.create(produceFile = { this.preferencesDataStoreFile(name) })
