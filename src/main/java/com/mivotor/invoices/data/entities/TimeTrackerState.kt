package com.mivotor.invoices.data.entities

/** The state of the time tracker row: not started yet, counting, or paused. */
enum class TimeTrackerState {
    New,
    Running,
    Paused,
}
