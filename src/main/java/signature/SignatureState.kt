/*
 * Closed set of signature screen outcomes; only Saved carries data, the saved path.
 */
package signature

sealed class SignatureState {
  object Cleared : SignatureState()
  object Cancelled : SignatureState()
  class Saved(val path: String) : SignatureState()
}
