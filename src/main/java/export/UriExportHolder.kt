/*
 * Holds an exporter that takes a Uri and returns a Boolean result.
 */
package export

import android.net.Uri
import app.export.Exporter

class UriExportHolder(val exportService: Exporter<Uri, Boolean>)
