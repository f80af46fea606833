package app.imagepicker

import androidx.core.net.toUri
import java.io.File

class RecentPhotosLoadHandler(
    private val viewModel: RecentFilesViewModel,
    private val excludedNames: Array<out String>?
) : (List<File>?, Throwable?) -> Unit by { list, t ->
    if (list != null) {
        // A null list posts nothing. With null excluded names, every file is marked
        // selectable.
        val triples = list.map {
            // Selectable only when the name is not among the given names
            Triple(it.nameWithoutExtension, it.toUri(), excludedNames == null || !excludedNames.contains(it.nameWithoutExtension))
        }
        viewModel.recentFiles().setValue(triples)
    }
}
