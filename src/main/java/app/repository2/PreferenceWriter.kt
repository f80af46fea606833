package app.repository2

import android.content.SharedPreferences

object PreferenceWriter {
  // nameOfPreferences and nameOfEditor only describe the values for null-check messages
  @JvmStatic
  fun saveString(
    preferences: SharedPreferences,
    nameOfPreferences: String,
    nameOfEditor: String,
    key: String,
    value: String
  ) {
    // The outer apply is SharedPreferences.Editor.apply, which writes asynchronously; the inner
    // one only scopes putString.
    preferences.edit().apply {
      putString(key, value)
    }.apply()
  }

}
