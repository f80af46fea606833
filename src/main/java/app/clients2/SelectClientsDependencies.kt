/*
 * Holds the paging config, a ReportFormatter whose first and second values SelectClientsFactory
 * uses, and the section mapper.
 */
package app.clients2

import app.paging.GetPagingConfig
import app.invoices.report.ReportFormatter

class SelectClientsDependencies(
	val getPagingConfig: GetPagingConfig,
	val getSearchSelectClientsDataSource: ReportFormatter,
	val mapPagingDataSelectClients: ClientsSourceHeaderMapper
)
