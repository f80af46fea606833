package app.numbering

import app.repository.EstimateRepository
import io.reactivex.Single

/** The number a new estimate gets: the one after the last stored estimate's number. */
class GetNextEstimateNumberSingle(private val estimatesRepository: EstimateRepository) {

    operator fun invoke(): Single<String> = estimatesRepository.nextEstimateNumber
}
