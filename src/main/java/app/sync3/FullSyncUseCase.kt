/*
 * Runs a full data download only for authorized or new users, then calls six entity syncs one
 * after another. Each step's Result is added to a shared list. The final Boolean is false only if
 * some step failed with ErrorEntity.LogicError. A Firebase Performance trace measures the
 * authorized path.
 */
package app.sync3

import app.login.AuthStateChecker
import com.google.firebase.perf.FirebasePerformance
import com.mivotor.invoices.data.entities.ErrorEntity
import com.mivotor.invoices.data.entities.Result
import com.mivotor.invoices.data.entities.auth.AuthState
import io.reactivex.Single
import io.reactivex.functions.Function
import logging.Logger

class FullSyncUseCase(
		private val getCompanies: CompanySync,
		private val getPaymentMethods: PaymentOptionSync,
		private val getClients: ClientSync,
		private val getItems: ItemSync,
		private val getInvoices: InvoiceSync,
		private val getEstimates: EstimateSync,
		private val checkAuthorization: AuthStateChecker
) {
	fun execute(): Single<Boolean> {
		Logger.d("FullSync. GetData started.")

		// Filled by the chained steps in order, then read once after the invoices step.
		val resultList = mutableListOf<Result<SyncType>>()

		return checkAuthorization.checkAuthState()
				.map(AuthorizedFilter)
				.flatMap { canSyncData ->
					if (canSyncData) {

						val performanceTrace = FirebasePerformance.getInstance().newTrace("sync_get_data")
						performanceTrace.start()

						// The order is companies, payment methods, clients, items, estimates,
						// invoices. Steps pass Results, not errors, so a failed step still lets
						// the next one run.
						val syncFinished =
								getCompanies.sync()
										.flatMap { companiesResult ->
											resultList.add(companiesResult)
											Logger.d("FullSync. GetData. Companies: ${companiesResult.resultStatus()}")
											getPaymentMethods
													.sync()
										}
										.flatMap { paymentMethodsResult ->
											resultList.add(paymentMethodsResult)
											Logger.d("FullSync. GetData. Payment methods: ${paymentMethodsResult.resultStatus()}")
											getClients.sync()
										}
										.flatMap { clientsResult ->
											resultList.add(clientsResult)
											Logger.d("FullSync. GetData. Clients: ${clientsResult.resultStatus()}")
											getItems.sync()
										}
										.flatMap { itemsResult ->
											resultList.add(itemsResult)
											Logger.d("FullSync. GetData. Items: ${itemsResult.resultStatus()}")
											getEstimates.sync()
										}
										.flatMap { estimatesResult ->
											resultList.add(estimatesResult)
											Logger.d("FullSync. GetData. Estimates: ${estimatesResult.resultStatus()}")
											getInvoices.sync()
										}
										.map { invoicesResult ->
											resultList.add(invoicesResult)
											Logger.d("FullSync. GetData. Invoices: ${invoicesResult.resultStatus()}")
											// Example: if clients fail on the network and items
											// fail with a LogicError, the list holds one error and
											// execute emits false.
											resultList.map { result ->
												// Провалом синхронизации считаются только логические ошибки,
												// остальные ошибки (например, сетевые) пропускаются
												if (result is Result.Error && result.error is ErrorEntity.LogicError) {
													result.error as ErrorEntity.LogicError
												} else null
											}.filterNotNull()
										}
										.map { logicErrors ->
											performanceTrace.stop()
											Logger.d(
												"FullSync. GetData: ${
													if (logicErrors.isEmpty()) "success" else "with errors"
												}"
											)
											// true when no step produced a LogicError, including
											// when every step succeeded.
											logicErrors.isEmpty()
										}
						syncFinished
					} else {
						Logger.d("FullSync. GetData. User unauthorized. Skip.")
						// A skipped sync for a signed-out user counts as success.
						Single.just(true)
					}
				}
	}

	object AuthorizedFilter : Function<AuthState, Boolean> {
		override fun apply(authState: AuthState): Boolean {
			Logger.d("FullSync. GetData. authState = $authState")
			// NEW_USER is allowed to sync just like AUTHORIZED. Every other state skips the
			// download.
			return authState == AuthState.AUTHORIZED || authState == AuthState.NEW_USER
		}
	}

	companion object {
		/**
		 * Loading maps to null, which the log messages show as "null".
		 */
		fun Result<*>.resultStatus(): String? {
			return when (this) {
				is Result.Success -> "success"
				is Result.Error -> "error"
				is Result.Loading -> null
			}
		}
	}
}
