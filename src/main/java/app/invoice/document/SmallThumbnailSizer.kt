package app.invoice.document

import j4.c_2
import n3.g_2

/**
 * Sizer passed for the company logo in the preview, 94 in both dimensions.
 */
val SmallThumbnailSizer: g_2.() -> c_2 = {
    H(94, 94)
}
