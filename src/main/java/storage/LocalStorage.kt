package storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * The auth module's own preferences (install attribution, the tlm_attr_* keys).
 */
class LocalStorage(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("local_storage", Context.MODE_PRIVATE)

    fun putString(key: String, value: String?) = preferences.edit { putString(key, value) }
}
