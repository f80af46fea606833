package app.auth2

/**
 * Groups the four update actions so callers pick one by property.
 */
class UpdateActions(
    val updateActionClearLocalData: UpdateActionClearLocalData,
    val updateActionAnalyticsEvent: UpdateActionAnalyticsEvent,
    val updateActionBadgesAndPushes: UpdateActionBadgesAndPushes,
    val updateActionFixClientsIds: UpdateActionFixClientsIds
) {
    /** The action the update config carries: the analytics event of an update. */
    val action: UpdateActionAnalyticsEvent get() = updateActionAnalyticsEvent
}
