package app.company

import app.base.SavedStatePair
import app.images.SignatureUriProvider

// The call forms of the company screen's collaborators.

operator fun SignatureUriProvider.invoke(uuid: String) = getSignatureUri(uuid)

fun <T> SavedStatePair<T>.save(pair: Pair<T, T>?) = setPair(pair)

// The names the field watchers use for the company's field setters.
typealias CompanyNameUpdater = SetBusinessNameAction
typealias EmailUpdater = SetEmailAction
typealias TermsUpdater = SetTermsAction
typealias WebsiteUpdater = WebsiteUpdate
