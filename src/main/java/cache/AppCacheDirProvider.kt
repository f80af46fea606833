package cache

import android.content.Context

/** The application context whose cache directory holds Lottie's network cache. */
class AppCacheDirProvider(val context: Context)
