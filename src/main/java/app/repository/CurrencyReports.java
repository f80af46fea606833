/*
 * Produces balance and tax reports for one given currency, returning each report synchronously.
 */
package app.repository;

import com.mivotor.invoices.data.entities.reports.DataReport;

import saldo.utils.entities.Currency;

public interface CurrencyReports {
    DataReport getBalanceReport(Currency currency);

    DataReport getTaxReport(Currency currency);
}
