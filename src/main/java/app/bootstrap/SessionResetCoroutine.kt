package app.bootstrap

/**
 * Coroutine that turns notifications off
 */
class SessionResetCoroutine(private val holder: SessionResetContext) {
    /**
     * Only clears notificationsEnabled. Nothing here actually suspends.
     */
    suspend operator fun invoke() {
        holder.accountRepository.setNotificationsEnabled(false)
    }
}
