/*
 * Answers a yes/no gate question by reading one flag from the gate's settings.
 */
package app.bootstrap

class AccountGateCheck(val gate: AccountGate) {
    /**
     * Returns the isTutorialShown value as it stands when called; nothing is cached between calls.
     */
    suspend fun check(): Boolean = gate.accountRepository.isTutorialShown
}
