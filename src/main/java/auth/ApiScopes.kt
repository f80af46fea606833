package auth

/** The Google API scopes the Google Sheets export asks the signed-in account for. */
object ApiScopes {
    val scopes = arrayOf(
        "https://www.googleapis.com/auth/spreadsheets.readonly",
        "https://www.googleapis.com/auth/spreadsheets",
        "https://www.googleapis.com/auth/drive.file"
    )
}
