package app.sync3

/** The collections a full sync downloads, one Result each. */
enum class SyncType {
    Companies,
    PaymentMethods,
    Clients,
    Items,
    Estimates,
    Invoices,
}
