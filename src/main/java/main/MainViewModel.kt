package main

/** The main screen's view model, under the name the list screens import. */
typealias MainViewModel = app.main.MainViewModel
