/*
 * Holds an exporter that takes a Google account credential and returns a nullable String.
 */
package export

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import app.export.Exporter

class CredentialExportHolder(val exportService: Exporter<GoogleAccountCredential, String?>)
