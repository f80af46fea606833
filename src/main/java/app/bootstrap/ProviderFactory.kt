/*
 * Acts as one javax.inject Provider whose kind number picks what get() builds. Kinds 0 to 5 each
 * read a dependency from the wrapped Provider and wrap it in a new object, and every other kind
 * builds a Gson instance. The wrapped source is stored untyped and only cast when get() runs.
 */
package app.bootstrap

import android.net.Uri
import app.di.DateTimeDeserializer
import app.di.DateTimeSerializer
import app.di.InterceptorProvider
import app.di.MoneyDeserializer
import app.di.MoneySerializer2
import app.di.UriDeserializer
import app.di.UriSerializer
import app.images.PhotoUriProvider
import app.clients2.ClientFlowProvider
import app.invoice.document.AmountFormatProvider
import app.invoice.document.AmountFormatter
import app.items.ItemsRepositoryHolder
import app.payment.PaymentTypeLabeler
import app.repository.AppSettings
import app.repository.ClientRepository
import app.repository.ImageStore
import app.repository.ItemRepository
import com.google.gson.GsonBuilder
import javax.inject.Provider
import org.joda.time.DateTime
import payment.holders.PaymentTypeLabelHolder
import saldo.utils.entities.Money
import java.util.Objects

class ProviderFactory : Provider<Any?> {

    /**
     * For kinds 0 to 5 this must be a Provider whose get() returns the type that kind casts to;
     * otherwise get() throws ClassCastException.
     */
    val source: Any
    /**
     * Chooses the branch in get(); 0 to 5 are the wrapping cases and any other value selects the
     * Gson branch.
     */
    val kind: Int

    /**
     * Fixes kind at 6, so get() always takes the Gson branch, which never reads this source.
     */
    constructor(source: InterceptorProvider) {
        this.source = source
        this.kind = 6
    }

    /**
     * The kind must match what the Provider yields; kind 2, for example, needs a Provider of
     * ImageStore.
     */
    constructor(source: Provider<*>, kind: Int) {
        this.source = source
        this.kind = kind
    }

    /**
     * Builds a fresh object on every call, so two calls with kind 1 return two separate
     * ClientFlowProvider instances around whatever the source returns each time.
     */
    override fun get(): Any? {
        var local: Any
        when (kind) {
            0 -> { // AccountQueryContext(AppSettings)
                // The source Provider is asked again on each call, and its result is cast before
                // use.
                local = (source as Provider<*>).get() as AppSettings
                return AccountQueryContext(local)
            }
            1 -> { // ClientFlowProvider(ClientRepository)
                local = (source as Provider<*>).get() as ClientRepository
                return ClientFlowProvider(local)
            }
            2 -> { // PhotoUriProvider(ImageStore)
                local = (source as Provider<*>).get() as ImageStore
                return PhotoUriProvider(local)
            }
            3 -> { // AmountFormatter(AmountFormatProvider)
                local = (source as Provider<*>).get() as AmountFormatProvider
                return AmountFormatter(local)
            }
            4 -> { // ItemsRepositoryHolder(ItemRepository)
                local = (source as Provider<*>).get() as ItemRepository
                return ItemsRepositoryHolder(local)
            }
            5 -> { // PaymentTypeLabelHolder(PaymentTypeLabeler)
                local = (source as Provider<*>).get() as PaymentTypeLabeler
                return PaymentTypeLabelHolder(local)
            }
            else -> { // Dagger-provided Gson with Uri, DateTime and Money adapters
                // Registers a serializer and a deserializer for each of Uri, DateTime and Money,
                // and serializeNulls makes null fields appear as JSON null instead of being left
                // out.
                local = GsonBuilder().registerTypeAdapter(Uri::class.java, UriSerializer())
                        .registerTypeAdapter(Uri::class.java, UriDeserializer())
                        .registerTypeAdapter(DateTime::class.java, DateTimeSerializer())
                        .registerTypeAdapter(DateTime::class.java, DateTimeDeserializer())
                        .registerTypeAdapter(Money::class.java, MoneySerializer2())
                        .registerTypeAdapter(Money::class.java, MoneyDeserializer()).serializeNulls().create()
                // GsonBuilder.create() returns an object, so this check passes and the same
                // instance is returned.
                Objects.requireNonNull(local, "Cannot return null from a non-@Nullable @Provides method")
                return local
            }
        }
    }
}
