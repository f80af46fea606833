/*
 * Wraps a StringExporter so it can be passed around as one object.
 */
package export

import app.export.StringExporter

class StringExportHolder(val exportService: StringExporter)
