package app.sorting

import app.repository.EstimateRepository

class EstimatesUseCase(private val estimatesRepository: EstimateRepository) {

}
