/*
 * Holds the estimate repository for callers and defines no methods of its own.
 */
package app.sorting

import app.repository.EstimateRepository

class EstimatesUseCase(val estimatesRepository: EstimateRepository) {

}
