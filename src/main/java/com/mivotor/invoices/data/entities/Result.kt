/*
 * Models an operation's state as loading, success with data, or error with an ErrorEntity.
 */
package com.mivotor.invoices.data.entities

sealed class Result<T> {
    class Loading<T> : Result<T>()
    class Success<T>(val data: T) : Result<T>()
    class Error<T>(val error: ErrorEntity) : Result<T>()
}
