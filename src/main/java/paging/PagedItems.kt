package paging

/** A page stream's data, under the name the list view model uses. */
typealias PagedItems<T> = androidx.paging.PagingData<T>
