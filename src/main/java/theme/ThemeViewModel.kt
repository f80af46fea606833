package theme

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.AppSettings
import app.rx.events.UiEvent

/**
 * View model of the theme picker: marks the stored theme (0 system default, 1 dark, 2 light) and
 * carries the one the user picks.
 */
class ThemeViewModel(val accountRepository: AppSettings) : ViewModel() {

    sealed class ViewState : UiEvent() {
        class SystemDefaultTheme(val isActive: Boolean) : ViewState()
        class DarkTheme(val isActive: Boolean) : ViewState()
        class LightTheme(val isActive: Boolean) : ViewState()
    }

    val systemDefault = MutableLiveData<ViewState>()
    val dark = MutableLiveData<ViewState>()
    val light = MutableLiveData<ViewState>()
    val viewStates = listOf(systemDefault, dark, light)

    /** Empty until a row is tapped; the picker hands the value back then. */
    val selectedTheme = MutableLiveData<Int>()

    init {
        val current = accountRepository.decimalPlaces
        systemDefault.value = ViewState.SystemDefaultTheme(current == 0)
        dark.value = ViewState.DarkTheme(current == 1)
        light.value = ViewState.LightTheme(current == 2)
    }
}
