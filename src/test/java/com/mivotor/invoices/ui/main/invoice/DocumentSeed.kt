package com.mivotor.invoices.ui.main.invoice

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import testing.AppScreens
import testing.MainScreen
import testing.openAppDatabase
import androidx.room.Room
import app.di.AppComponentImpl
import app.repository.ImageStore
import app.repository2.ClientRepositoryImpl
import app.repository2.CompanyRepositoryImpl
import app.repository2.EstimateRepositoryImpl
import app.repository2.InvoiceRepositoryImpl
import app.repository2.LocalItemRepository
import app.repository2.LocalPaymentRepository
import com.mivotor.invoices.BaseApp
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.Company
import com.mivotor.invoices.data.entities.DocumentClient
import com.mivotor.invoices.data.entities.DocumentCompany
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Item
import java.util.concurrent.Executors
import org.joda.time.DateTime
import payment.holders.PaymentRepositoryHolder
import saldo.invoice.app.R
import saldo.utils.entities.Currency
import saldo.utils.entities.Money
import saldo.utils.view.FloatingActionMenu
import saldo.utils.view.OneLineRowWithPercentage
import saldo.utils.view.OneLineRowWithPrice

/**
 * Documents in the app's database (invoices_v2.db), stored through the app's repositories before
 * the app starts: invoice 0042 and estimate E-0007, each with Ada as client and one design item
 * of $50.00.
 */
object DocumentSeed {
    val usd = Currency("USD", "$")

    private fun client(docId: String) = DocumentClient(clientId = "c-ada", docId = docId, name = "Ada", email = "ada@example.com")
    private fun company(docId: String) = DocumentCompany(companyId = "co-1", docId = docId, businessName = "Ada Studio")
    private fun item(docId: String) = DocumentItem(docId = docId, itemName = "Design", price = Money(5_000), qty = 1.0, total = Money(5_000), order = 0)

    val invoice get() = Invoice(
        id = "inv-42", currency = usd, number = "0042", issueDate = DateTime.now(), documentClient = client("inv-42"),
        documentCompany = company("inv-42"), documentItems = listOf(item("inv-42")), subtotal = Money(5_000), total = Money(5_000),
        integrations = null,
    )

    val estimate get() = Estimate(
        id = "est-7", currency = usd, number = "E-0007", issueDate = DateTime.now(), documentClient = client("est-7"),
        documentCompany = company("est-7"), documentItems = listOf(item("est-7")), subtotal = Money(5_000), total = Money(5_000),
        integrations = null,
    )

    private fun database(context: Context): Database {
        return openAppDatabase(context)
    }

    /** Runs [block] on a worker thread (Room refuses the test's main thread) and waits for it. */
    private fun <T> onWorker(context: Context, block: (Database) -> T): T {
        val database = database(context)
        val io = Executors.newSingleThreadExecutor()
        try {
            return io.submit<T> { block(database) }.get()
        } finally {
            io.shutdown()
            database.close()
        }
    }

    fun <T> withRepositories(context: Context, block: (InvoiceRepositoryImpl, EstimateRepositoryImpl) -> T): T = onWorker(context) { database ->
        block(InvoiceRepositoryImpl(PaymentRepositoryHolder(LocalPaymentRepository(database)), database), EstimateRepositoryImpl(database))
    }

    /** [client] (Ada unless given) in the clients catalog, as the client picker lists her. */
    fun storeClient(context: Context, client: Client = Client(id = "c-ada", email = "ada@example.com", name = "Ada")) =
        onWorker(context) { ClientRepositoryImpl(it).saveClient(client).blockingGet() }

    /** "Hedge trimming (hourly)" at $34.00 in the items catalog, as More > Items lists it. */
    fun storeCatalogItem(context: Context) = onWorker(context) { LocalItemRepository(it).updateItem(Item("Hedge trimming (hourly)", Money(3_400))).blockingGet() }

    fun storeInvoice(context: Context) = withRepositories(context) { invoices, _ -> invoices.saveInvoice(invoice).blockingGet() }

    fun storeEstimate(context: Context) = withRepositories(context) { _, estimates -> estimates.saveEstimate(estimate).blockingGet() }

    /** Ada Studio (co-1), the documents' company, as the user's own business (More > Company). */
    fun storeCompany(context: Context) = onWorker(context) { CompanyRepositoryImpl(it).insertCompany(Company("co-1", businessName = "Ada Studio")).blockingGet() }

    /** Three documents, the free tier's limit: 0042, E-0007 and 0043 (a copy of 0042). */
    fun storeAtFreeLimit(context: Context) {
        storeInvoice(context)
        storeEstimate(context)
        withRepositories(context) { invoices, _ -> invoices.saveInvoice(invoice.copy(id = "inv-43", number = "0043")).blockingGet() }
    }

    /** A 40 × 40 logo saved by the started app's image store, as the recent logos list it; answers its name. */
    fun storeLogo(context: Context): String {
        val images = ((context as BaseApp).getComponent() as AppComponentImpl).imagesRepositoryProvider.get()
        val io = Executors.newSingleThreadExecutor()
        try {
            return io.submit<String?> { images.saveImage(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), ImageStore.ImageType.LOGO).blockingGet() }.get()!!
        } finally {
            io.shutdown()
        }
    }

    fun invoice(context: Context, id: String): Invoice? = withRepositories(context) { invoices, _ -> invoices.getInvoiceByNumber(id).toMaybe().onErrorComplete().blockingGet() }
}

/** Adds a line item through the item editor of the open document editor [editor] and waits until it is listed. */
fun MainScreen.addItem(editor: Int, name: String, price: String) {
    click(R.id.btnAddItem)
    waitFor(R.id.editDocumentItemFragment)
    type(find<EditText>(R.id.etItemTitle), name)
    type(find<OneLineRowWithPrice>(R.id.tvUnitPrice).priceView, price)
    click(R.id.btnTopBarDone)
    waitFor(editor)
    waitForText(name)
}

/** On the open editor [editor] of a $200.00 document, sets a 10% and then a $15.00 discount, each counted in the total. */
fun MainScreen.setDiscounts(editor: Int) {
    for ((rowId, value, total) in listOf(Triple(R.id.tvDiscountPercentage, "10", "180.00"), Triple(R.id.tvDiscountFixedPrice, "15.00", "185.00"))) {
        click(R.id.vDiscount)
        waitFor(R.id.editDiscountBottomDialog)
        val row = find<View>(rowId)
        type(if (row is OneLineRowWithPercentage) row.percentageView else (row as OneLineRowWithPrice).priceView, value)
        click(R.id.btnSave)
        waitFor(editor)
        waitForText(total)
    }
}

/** The views shown under [view], itself first. */
private fun shown(view: View): List<View> =
    if (!view.isShown) emptyList() else listOf(view) + ((view as? ViewGroup)?.children?.flatMap { shown(it) }?.toList() ?: emptyList())

private fun View.says(text: String) = shown(this).any { (it as? TextView)?.text?.toString() == text }

/** Taps the main screen's + and then the menu's [label] ("New invoice" or "New estimate"), and waits for [editor]. */
fun MainScreen.newDocument(label: String, editor: Int) {
    val menu = find<FloatingActionMenu>(R.id.actionButtonMenu)
    fun item() = shown(menu).firstOrNull { it is TextView && it.says(label) }
    click(menu.mainButton)
    AppScreens.settle { item() != null }
    click(item()!!)
    waitFor(editor)
}

/** Names the business of the open document editor [editor] through its business details. */
fun MainScreen.addBusiness(editor: Int, name: String) {
    click(R.id.btnAddCompany)
    waitFor(R.id.editDocumentCompanyFragment)
    type(find<EditText>(R.id.etCompanyName), name)
    click(R.id.btnTopBarSave)
    waitFor(editor)
}

/** Picks the stored client [name] in the client picker of the open document editor [editor]. */
fun MainScreen.pickClient(editor: Int, name: String) {
    click(R.id.btnAddClient)
    waitFor(R.id.selectClientListFragment)
    val list = find<RecyclerView>(R.id.rvClients)
    AppScreens.settle { list.children.any { it.says(name) } }
    click(list.children.first { it.says(name) })
    waitFor(editor)
    waitForText(name)
}

/** The first-document tutorial's hints that the open document editor shows. */
fun MainScreen.tutorialHints(): List<Int> = listOf(R.id.tutorialHintBusiness, R.id.tutorialHintClient, R.id.tutorialHintItem,
    R.id.tutorialHintInstructions, R.id.tutorialDone).filter { find<View>(it).isShown }

/** Taps away the first-document tutorial's [hints] in turn, each once it is the hint shown, as a new user does. */
fun MainScreen.dismissHints(vararg hints: Int) = hints.forEach { hint ->
    AppScreens.settle { tutorialHints() == listOf(hint) }
    click(hint)
}
