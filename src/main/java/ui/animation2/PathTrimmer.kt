/*
 * Trims an android Path with each visible, non-null animated entry, walking the list backward; the
 * single field holds either that entry list or a dependency from another constructor.
 */
package ui.animation2

import android.graphics.Path
import app.promo.CyberMondayDeadline
import app.repository.DateSettings
import app.repository.TimeTrackerRepository
import keyframes.AnimatableFloat
import utils.PathUtils

class PathTrimmer {
    // Holds the list of trim path entries, or the dependency passed to one of the other constructors.
    @JvmField
    var pathTrimPathProcessors: Any

    constructor() {
        pathTrimPathProcessors = ArrayList<AnimatedPathEntry?>()
    }

    constructor(timeTrackerRepository: TimeTrackerRepository) {
        pathTrimPathProcessors = timeTrackerRepository
    }

    constructor(localAppRepository: DateSettings) {
        pathTrimPathProcessors = localAppRepository
    }

    constructor(getBlackFridayEndDay: CyberMondayDeadline) {
        pathTrimPathProcessors = getBlackFridayEndDay
    }

    fun applyTo(path: Path) {
        // Only the no-argument constructor stores a list; the other forms make this cast throw.
        val processors = this.pathTrimPathProcessors as List<*>
        for (i in processors.indices.reversed()) {
            val it = processors[i] as AnimatedPathEntry? ?: continue
            if (!it.hidden) {
                // Start and end are divided by 100 and offset by 360, so start 25 gives 0.25 and
                // offset 90 gives 0.25.
                PathUtils.applyTrim(
                    path,
                    (it.start as AnimatableFloat).floatValue() / 100.0f,
                    (it.end as AnimatableFloat).floatValue() / 100.0f,
                    (it.offset as AnimatableFloat).floatValue() / 360.0f
                )
            }
        }
    }
}
