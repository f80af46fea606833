package app.invoice.document

import com.mivotor.invoices.data.entities.Address

/**
 * Formats an invoice Address into an HTML string.
 * Address lines and city are separated by <br />, state, postal code and country by commas; null-safe.
 */
class AddressFormatter {

  fun formatAddress(
    address: Address?,
  ): String {
    val parts = mutableListOf<String>()

    address?.addressLine1?.takeIf { it.isNotEmpty() }?.let {
      parts.add(it)
    }
    address?.addressLine2?.takeIf { it.isNotEmpty() }?.let {
      if (parts.isNotEmpty()) parts.add("<br />")
      parts.add(it)
    }

    address?.city?.takeIf { it.isNotEmpty() }?.let { city ->
      if (parts.isNotEmpty()) parts.add("<br />")
      parts.add(city)
    }
    address?.state?.takeIf { it.isNotEmpty() }?.let { state ->
      if (parts.isNotEmpty()) parts.add(", ")
      parts.add(state)
    }
    address?.postalCode?.takeIf { it.isNotEmpty() }?.let { postal ->
      if (parts.isNotEmpty()) parts.add(", ")
      parts.add(postal)
    }

    address?.country?.takeIf { it.isNotEmpty() }?.let { state ->
      if (parts.isNotEmpty()) parts.add(", ")
      parts.add(state)
    }


    return parts.joinToString(separator = "")
  }
}
