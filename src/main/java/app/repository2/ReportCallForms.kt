package app.repository2

import com.mivotor.invoices.data.entities.CommonDoc
import saldo.utils.entities.Money

// The form in which the report builders read a document's tax total.

val CommonDoc.totalTax: Money get() = getTotalTax()
