/*
 * Single callback that reports the chosen report ExportType.
 */
package app.main;

import com.mivotor.invoices.data.entities.reports.ExportType;

public interface ExportTypeListener {

    void onExportTypeSelected(ExportType type);

}
