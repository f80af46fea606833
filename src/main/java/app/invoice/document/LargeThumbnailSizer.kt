package app.invoice.document

import j4.c_2
import n3.g_2

/**
 * Sizer passed for invoice photos in the preview, 250 in both dimensions.
 */
val LargeThumbnailSizer: g_2.() -> c_2 = {
    H(250, 250)
}
