/*
 * Picks which Christmas paywall to open and navigates to it through the view model on the main
 * scope.
 */
package app.main

import app.christmas.ChristmasDateSource
import org.joda.time.LocalDateTime
import saldo.invoice.app.R

class ChristmasRouteLambda(private val viewModel: MainViewModel) {
    suspend operator fun invoke() {
        // When isChristmasNow reports stale, the end date chooses between the two paywalls;
        // otherwise the first paywall is opened.
        if (viewModel.isChristmasNow.isStale()) {
            // Requires the report types use case's source to be a ChristmasDateSource, since the
            // cast throws for any other source.
            var date = (viewModel.reportTypesUseCase.source as ChristmasDateSource).getEndDate()
            // The second paywall opens only when isAfter returns false for the current time and the end
            // date.
            if (!LocalDateTime().isAfter(date))
                viewModel.launchMain {
                    viewModel.navigateToDestination(
                        R.id.action_global_christmasSecondPaywallFragment,
                    )
                }
            else
                viewModel.launchMain {
                    // Reached when the current time is already after the end date.
                    viewModel.navigateToDestination(
                        R.id.action_global_christmasFirstPaywallFragment,
                    )
                }
        } else viewModel.launchMain {
            viewModel.navigateToDestination(
                R.id.action_global_christmasFirstPaywallFragment,
            )
        }
    }
}
