/*
 * Saves a business profile through SaveCompanyUseCase, saves an edited copy of it, and reads the
 * stored company back through CompanyRepositoryImpl. Room rejects queries on the main thread, so
 * every repository call runs on one worker thread. The read after two saves shows the edit
 * replaced the first save.
 */
package app.company2

import testing.openAppDatabase
import app.repository2.CompanyRepositoryImpl
import com.mivotor.invoices.data.db.Database
import com.mivotor.invoices.data.entities.Address
import com.mivotor.invoices.data.entities.Company
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J25: the business profile saved through SaveCompanyUseCase and read back as the stored company. */
@RunWith(RobolectricTestRunner::class)
class CompanyProfileTest {
    private lateinit var database: Database
    private val io = Executors.newSingleThreadExecutor()

    @Before
    fun open() {
        database = openAppDatabase(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() {
        database.close()
        io.shutdown()
    }

    @Test
    fun savesTheCompanyAndAnEditReplacesIt() {
        val repository = CompanyRepositoryImpl(database)
        val saveCompany = SaveCompanyUseCase(repository)
        val company = Company(
            id = "co-1", businessName = "Ada Ltd", ownerName = "Ada", email = "ada@example.com",
            address = Address(addressLine1 = "1 Main St", city = "Springfield"), terms = "Net 30",
        )

        // Both saves and the read run in order on the single worker, so the read sees the second
        // save.
        val stored = io.submit<Company> {
            saveCompany.save(company).blockingGet()
            // The copy changes only the name and the website and keeps the address and terms, so
            // those kept fields must still read back after the replace.
            saveCompany.save(company.copy(businessName = "Ada & Co", website = "ada.example")).blockingGet()
            repository.getCompany().blockingGet()
        }.get()

        assertEquals("Ada & Co", stored.businessName)
        assertEquals("ada.example", stored.website)
        assertEquals("Springfield", stored.address?.city)
        assertEquals("Net 30", stored.terms)
        // hasCompany also queries Room, so it too runs on the worker.
        assertEquals(true, io.submit<Boolean> { repository.hasCompany() }.get())
    }
}
