package export

import exporters.StringExporter

/**
 * Holds a StringExporter with a String type argument, used without any initialize call.
 */
class StringExportHolder(val exportService: StringExporter<String>)
