/*
 * Retrofit interface that loads an Account from v2/user as a Single.
 */
package api

import com.mivotor.invoices.data.entities.Account
import io.reactivex.Single
import retrofit2.http.GET

interface AccountService {
    @GET("v2/user")
    fun getAccount(): Single<Account>
}
