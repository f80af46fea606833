package app.network

/**
 * The billing and attribution (TLM) client, set once by BaseApp.onCreate.
 */
object ApiServiceHolder {
    lateinit var apiTlmService: PaymentApi
}
