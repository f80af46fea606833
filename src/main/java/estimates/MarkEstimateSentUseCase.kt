package estimates

/**
 * The estimate editor is handed one; it records a sent estimate through its own save, so nothing
 * is called on it.
 */
class MarkEstimateSentUseCase
