/*
 * Builds reports synchronously, either from a ReportFilter as a full report or a summary, or for a
 * single currency.
 */
package app.repository;

import com.mivotor.invoices.data.entities.reports.DataReport;
import com.mivotor.invoices.data.entities.reports.ReportFilter;

import saldo.utils.entities.Currency;

public interface FilteredReports {
    DataReport getFilteredReport(ReportFilter reportFilter);

    DataReport getFilteredSummary(ReportFilter reportFilter);

    DataReport getCurrencyReport(Currency currency);
}
