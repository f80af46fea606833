package com.mivotor.invoices.ui.main.more.company

import android.widget.AutoCompleteTextView
import androidx.core.os.bundleOf
import api.CompanySyncService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
}
