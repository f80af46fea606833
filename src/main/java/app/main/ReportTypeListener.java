/*
 * Single callback that reports the chosen ReportType.
 */
package app.main;

import com.mivotor.invoices.data.entities.reports.ReportType;

public interface ReportTypeListener {

    void onReportTypeSelected(ReportType type);
}
