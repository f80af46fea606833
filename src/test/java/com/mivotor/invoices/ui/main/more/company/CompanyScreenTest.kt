package com.mivotor.invoices.ui.main.more.company

import android.Manifest
import android.widget.AutoCompleteTextView
import androidx.core.os.bundleOf
import api.CompanySyncService
import com.mivotor.invoices.ui.main.invoice.DocumentSeed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import saldo.invoice.app.R
import testing.AppScreens
import testing.ScreenTest

/**
 * J25: More → Company; the business name and phone saved on the company screen are there when
 * the screen is opened again. J39: the app's upload worker sends the saved company to the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class CompanyScreenTest : ScreenTest() {

    @Test
    fun savedCompanyIsShownOnReopen() {
        val screen = start()
        val company = bundleOf("place" to "more")
        assertEquals(R.id.editCompanyFragment, screen.open(R.id.action_global_navigation_company, company))

        screen.type(screen.find<AutoCompleteTextView>(R.id.etCompanyName), "Hopper & Co")
        screen.typeInRow(R.id.etPhone, "+1 555 0100")
        screen.click(R.id.btnTopBarSave)
        screen.waitFor(R.id.mainFragment)

        screen.open(R.id.action_global_navigation_company, company)
        AppScreens.settle { screen.find<AutoCompleteTextView>(R.id.etCompanyName).text.toString() == "Hopper & Co" }
        screen.waitForText("+1 555 0100")
        val remote = screen.backend.retrofit.create(CompanySyncService::class.java)
        AppScreens.settle { remote.getCompanies(null, 50).blockingGet().events.save.any { it.businessName == "Hopper & Co" } }
    }

    /** J25: a stored logo tapped in the recent logos is the company's logo, sent with the saved company. */
    @Test
    fun recentLogoIsTheCompanyLogo() {
        val screen = start()
        shadowOf(screen.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val stored = DocumentSeed.storeLogo(screen.app)
        screen.open(R.id.action_global_navigation_company, bundleOf("place" to "more"))
        screen.type(screen.find<AutoCompleteTextView>(R.id.etCompanyName), "Hopper & Co")
        screen.click(R.id.ivLogo)
        screen.waitFor(R.id.chooseImageBottomDialog)
        screen.click(R.id.tvChooseFromRecentFiles)
        screen.waitFor(R.id.recentFilesFragment)
        screen.clickRow(screen.find(R.id.rvPhotos), 0)
        screen.waitFor(R.id.editCompanyFragment)
        screen.click(R.id.btnTopBarSave)
        screen.waitFor(R.id.mainFragment)
        val remote = screen.backend.retrofit.create(CompanySyncService::class.java)
        AppScreens.settle { remote.getCompanies(null, 50).blockingGet().events.save.any { it.logo == stored } }
    }
}
