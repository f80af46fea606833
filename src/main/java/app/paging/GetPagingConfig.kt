package app.paging

import androidx.paging.PagingConfig

/**
 * The paging settings the invoice and estimate lists page their Room rows with: pages of twenty
 * rows, no placeholders.
 */
class GetPagingConfig {

    operator fun invoke(): PagingConfig = PagingConfig(pageSize = 20, enablePlaceholders = false)
}
