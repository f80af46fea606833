package app.ui.util

import android.view.View

// The listener-only call forms of the debounced click helpers that the screens use: the listener
// by position, or named action or onClick; the debounce window stays at its default.

fun View.setOnSafeClickListener(action: (View) -> Unit) = setOnSafeClickListener(500, action)

fun View.setOnSafeClickListener(onClick: (View) -> Unit, debounceMillis: Int = 500) =
    setOnSafeClickListener(debounceMillis, onClick)

fun View.setOnSafeClickListenerWithDefaults(action: (View) -> Unit) = setOnSafeClickListenerWithDefaults(500, action)

fun View.setOnSafeClickListenerWithDefaults(onClick: (View) -> Unit, debounceMillis: Int = 500) =
    setOnSafeClickListenerWithDefaults(debounceMillis, onClick)
