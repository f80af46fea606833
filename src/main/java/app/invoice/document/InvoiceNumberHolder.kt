/*
 * Holds one StorageHelper instance, exposed as the property getNextNumber.
 */
package app.invoice.document

import app.storage.StorageHelper

class InvoiceNumberHolder(val getNextNumber: StorageHelper)
