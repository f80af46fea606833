/*
 * Supplies one of several bindings through a single provider class, where the constructor's index
 * picks which branch get() runs. Most branches pass through the delegate's object, cast to the
 * expected type. Index 2 builds a complete HTTP client and Retrofit instance for the feedback
 * service. Indexes 4 and above turn a delegate-supplied Retrofit into a service interface.
 */
package app.di

import api.FeedbackService
import api.ItemSyncService
import api.SubscriptionService
import app.export.CsvExporter
import app.network.BaseUrls
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import app.repository2.ClientRepositoryImpl
import app.repository2.LocalPaymentRepository
import app.repository2.SalesReportRepository
import app.repository.ImageStore
import com.google.gson.Gson
import javax.inject.Provider
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit

// Single provider class for several bindings; index selects which one get() supplies.
class ProvidersFactory(val module:InterceptorProvider,val delegate:Provider<*>,val index:Int):Provider<Any>{
/**
 * Each call runs the branch again. For index 2 this means a new OkHttp client and Retrofit
 * instance are built on every call. If the delegate returns the wrong type, the cast throws
 * ClassCastException.
 */
override fun get():Any{
// Any index outside 0 to 6, including a negative one, falls to the else branch and yields
// SubscriptionService.
when(index) {
  0->return delegate.get() as ClientRepositoryImpl
  1->return delegate.get() as CsvExporter
  2->{
val gson = delegate.get() as Gson
// HEADERS level logs the request and response lines with their headers, but not the bodies.
val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT)
logging.level = HttpLoggingInterceptor.Level.HEADERS
// Interceptors run in the order they are added. On a request, the outer interceptor runs first,
// then logging, then the inner one. So the log shows the outer interceptor's changes but not the
// inner one's.
val client = OkHttpClient.Builder()
.addInterceptor(FeedbackOuterInterceptor())
.addInterceptor(logging)
.addInterceptor(FeedbackInnerInterceptor())
.build()
return Retrofit.Builder()
.baseUrl(BaseUrls.get("helpdesk.url", "https://helpdesk.example/"))
.client(client)
.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
.addConverterFactory(GsonConverterFactory.create(gson))
.build()
.create(FeedbackService::class.java)
}
  3->return delegate.get() as ImageStore
  // Here the delegate must supply a configured Retrofit, not a finished service.
  4->return (delegate.get() as Retrofit).create(ItemSyncService::class.java)
  5->return delegate.get() as LocalPaymentRepository
  6->return delegate.get() as SalesReportRepository
  else->return (delegate.get() as Retrofit).create(SubscriptionService::class.java)
}
}
}
