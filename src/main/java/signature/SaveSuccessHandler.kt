/*
 * Sets the view model's state to Saved with the uploaded path; the error argument is ignored.
 */
package signature

class SaveSuccessHandler(private val viewModel: SignatureViewModel) : (String, Throwable?) -> Unit {
  override fun invoke(
    path: String,
    e: Throwable?
  ) {
    viewModel.state.setValue(SignatureState.Saved(path))
  }
}
