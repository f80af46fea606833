package com.mivotor.invoices.ui.main.invoice

import android.Manifest
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.provider.MediaStore
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.widget.EditText
import com.mivotor.invoices.data.entities.Estimate
import com.mivotor.invoices.ui.base.editor.company.EditDocumentCompanyFragment
import com.mivotor.invoices.ui.base.editor.photos.PhotoEditFragment
import com.mivotor.invoices.ui.main.CropType
import com.mivotor.invoices.ui.main.estimate.EstimateFragment
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import saldo.invoice.app.R
import testing.AppScreens
import testing.MainScreen
import testing.ScreenTest

/**
 * The parts of a document (client, business, photos, signature, payment instructions, preview)
 * opened from the estimate editor over estimate E-0007 (Ada, Ada Studio, one $50.00 design item),
 * each checked on the document the editor holds when the part closes.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentPartsScreenTest : ScreenTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The stored estimate opened in its editor, as a tap on its row opens it. Its company is the user's own, so
     * the editor shows the business row (without a stored company it offers Add business instead).
     */
    private fun opened(change: (Estimate) -> Unit = {}): Pair<MainScreen, EstimateFragment> {
        val screen = start { backend ->
            backend.settings.currency = DocumentSeed.usd
            val estimate = DocumentSeed.estimate.also(change)
            DocumentSeed.withRepositories(RuntimeEnvironment.getApplication()) { _, estimates -> estimates.saveEstimate(estimate).blockingGet() }
            DocumentSeed.storeCompany(RuntimeEnvironment.getApplication())
        }
        screen.open(R.id.action_mainFragment_to_estimateFragment, Bundle().apply { putString("Editor.ID_EXTRA", "est-7") })
        screen.at(R.id.estimateFragment)
        screen.waitForText("E-0007")
        return screen to screen.current() as EstimateFragment
    }

    /** Waits for [destination]; if the app went elsewhere, says where and what it shows. */
    private fun MainScreen.at(destination: Int) = try {
        waitFor(destination)
    } catch (e: IllegalStateException) {
        val here = nav.currentDestination?.id?.let { app.resources.getResourceEntryName(it) }
        throw AssertionError("expected ${app.resources.getResourceEntryName(destination)}, at $here showing ${texts()}", e)
    }

    private fun backTo(screen: MainScreen): EstimateFragment {
        screen.at(R.id.estimateFragment)
        return screen.current() as EstimateFragment
    }

    /** A gallery app on the phone and storage allowed, as the logo and photo pickers need them. */
    private fun allowGallery() {
        val gallery = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        shadowOf(app.packageManager).addResolveInfoForIntent(gallery, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "gallery"; name = "Gallery" }
        })
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** The gallery, once launched, answers with a 40 × 40 image. */
    private fun pickInGallery(screen: MainScreen) {
        val image = File(app.filesDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        AppScreens.settle { shadowOf(screen.activity).peekNextStartedActivityForResult() != null }
        val pick = shadowOf(screen.activity).nextStartedActivityForResult
        shadowOf(screen.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
    }

    private fun storedEstimate() =
        DocumentSeed.withRepositories(app) { _, estimates -> estimates.getEstimateByNumber("est-7").toMaybe().onErrorComplete().blockingGet() }

    /** J8: a client created from the client list is the estimate's client. */
    @Test
    fun createdClientIsTheDocumentClient() {
        val (screen, _) = opened()
        screen.click(R.id.btnClient)
        screen.at(R.id.selectClientListFragment)
        screen.click(R.id.btnCreateClient)
        screen.at(R.id.editClientFragment)
        screen.type(screen.find<EditText>(R.id.etClientName), "Grace Hopper")
        screen.click(R.id.btnTopBarSave)
        val editor = backTo(screen)
        AppScreens.settle { editor.viewModel.estimatePair.estimate?.documentClient?.name == "Grace Hopper" }
        screen.waitForText("Grace Hopper")
    }

    /** J9: the business name changed in the business details is the estimate's company. */
    @Test
    fun businessDetailsRenameTheDocumentCompany() {
        val (screen, _) = opened()
        screen.click(R.id.btnCompany)
        screen.at(R.id.editDocumentCompanyFragment)
        screen.type(screen.find<EditText>(R.id.etCompanyName), "Ada Design Ltd")
        screen.click(R.id.btnTopBarSave)
        val editor = backTo(screen)
        AppScreens.settle { editor.viewModel.estimatePair.estimate?.documentCompany?.businessName == "Ada Design Ltd" }
    }

    /** J27: instructions edited in the payment instructions screen are the estimate's. */
    @Test
    fun paymentInstructionsLandOnTheDocument() {
        val (screen, _) = opened { estimate -> estimate.paymentInstructions = "Pay by check" }
        screen.waitForText("Pay by check")
        screen.click(R.id.btnPaymentInstructions)
        screen.at(R.id.paymentInstructionsFragment)
        screen.type(screen.find<EditText>(R.id.etInstructions), "Bank transfer within 14 days")
        screen.click(R.id.btnSave)
        val editor = backTo(screen)
        AppScreens.settle { editor.viewModel.estimatePair.estimate?.paymentInstructions == "Bank transfer within 14 days" }
    }

    /**
     * J27: from the instructions, "Edit payment options" and Back return to them as they were; options
     * saved there give one instructions screen with the new text, whose Save puts it on the estimate.
     */
    @Test
    fun paymentOptionsEditedFromTheInstructionsReachTheDocument() {
        val (screen, _) = opened { estimate -> estimate.paymentInstructions = "Pay by check" }
        screen.click(R.id.btnPaymentInstructions)
        screen.at(R.id.paymentInstructionsFragment)
        screen.click(R.id.rowEditPaymentOptions)
        screen.at(R.id.paymentOptionsFragment)
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.at(R.id.paymentInstructionsFragment)
        screen.waitForText("Pay by check")
        screen.click(R.id.rowEditPaymentOptions)
        screen.at(R.id.paymentOptionsFragment)
        screen.typeInRow(R.id.rowCheck, "Ada Studio")
        screen.click(R.id.btnSave)
        screen.at(R.id.paymentInstructionsFragment)
        AppScreens.settle { screen.find<EditText>(R.id.etInstructions).text.contains("Ada Studio") }
        screen.click(R.id.btnSave)
        val editor = backTo(screen)
        AppScreens.settle { editor.viewModel.estimatePair.estimate?.paymentInstructions?.contains("Ada Studio") == true }
    }

    /** J27: on a new estimate, instructions made from an option and then cleared leave it without any. */
    @Test
    fun clearedInstructionsLeaveTheEstimateWithout() {
        val screen = start { backend -> backend.settings.currency = DocumentSeed.usd }
        screen.open(R.id.action_mainFragment_to_estimateFragment)
        backTo(screen)
        screen.dismissHints(R.id.tutorialHintBusiness, R.id.tutorialHintClient, R.id.tutorialHintItem)
        screen.click(R.id.btnPaymentInstructions)
        screen.at(R.id.paymentOptionsFragment)
        screen.typeInRow(R.id.rowCheck, "Ada Studio")
        screen.click(R.id.btnSave)
        screen.at(R.id.paymentInstructionsFragment)
        screen.type(screen.find<EditText>(R.id.etInstructions), "")
        screen.click(R.id.btnSave)
        val editor = backTo(screen)
        AppScreens.settle { editor.viewModel.estimatePair.estimate?.let { it.paymentInstructions == null } == true }
    }

    /**
     * J27: on a new estimate the instructions row opens payment options; the option typed there is
     * formatted into the instructions screen, whose Save puts the text on the estimate and in Room.
     */
    @Test
    fun paymentOptionsFillTheInstructionsOfANewDocument() {
        val screen = start { backend -> backend.settings.currency = DocumentSeed.usd }
        screen.open(R.id.action_mainFragment_to_estimateFragment)
        val editor = backTo(screen)
        screen.dismissHints(R.id.tutorialHintBusiness, R.id.tutorialHintClient, R.id.tutorialHintItem)
        screen.click(R.id.btnPaymentInstructions)
        screen.at(R.id.paymentOptionsFragment)
        screen.typeInRow(R.id.rowCheck, "Ada Studio")
        screen.click(R.id.btnSave)
        screen.at(R.id.paymentInstructionsFragment)
        val field = screen.find<EditText>(R.id.etInstructions)
        AppScreens.settle { field.text.contains("Ada Studio") }
        screen.type(field, "${field.text}\nWithin 14 days")
        screen.click(R.id.btnSave)
        backTo(screen)
        screen.waitForText("Within 14 days")
        val id = editor.viewModel.estimatePair.estimate!!.id
        screen.click(R.id.btnSave)
        AppScreens.settle {
            DocumentSeed.withRepositories(app) { _, estimates -> estimates.getEstimateByNumber(id).toMaybe().onErrorComplete().blockingGet() }
                ?.paymentInstructions?.let { it.contains("Ada Studio") && it.endsWith("Within 14 days") } == true
        }
    }

    /** J14: the estimate preview renders the estimate's number, client and total into the page. */
    @Test
    fun previewShowsTheEstimate() {
        val (screen, _) = opened()
        screen.click(R.id.btnPreview)
        screen.at(R.id.previewEstimateFragment)
        val web = screen.find<WebView>(R.id.wvPreview)
        AppScreens.settle {
            shadowOf(web).lastLoadDataWithBaseURL?.data?.let { it.contains("E-0007") && it.contains("Ada") && it.contains("50.00") } == true
        }
    }

    /** J12: a signature drawn on the pad is stored and the estimate shows it signed. */
    @Test
    fun drawnSignatureSignsTheDocument() {
        val (screen, editor) = opened()
        screen.click(R.id.btnSign)
        screen.at(R.id.addSignatureBottomDialog)
        screen.click(R.id.btnAddSignature)
        val pad = shadowOf(screen.activity).nextStartedActivityForResult
        val drawn = File(app.filesDir, "drawn.png").apply {
            outputStream().use { Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(screen.activity).receiveResult(pad.intent, Activity.RESULT_OK, Intent().putExtra("signature", drawn.path))
        AppScreens.settle { editor.viewModel.estimatePair.estimate?.signature != null }
        screen.waitForText(app.getString(R.string.text_signed))
    }

    /** J12: delete in the signature sheet takes the signature off a signed estimate. */
    @Test
    fun deletedSignatureLeavesTheDocument() {
        val (screen, editor) = opened { estimate -> estimate.signature = "sig-1.png" }
        screen.waitForText(app.getString(R.string.text_signed))
        screen.click(R.id.btnSign)
        screen.at(R.id.editSignatureBottomDialog)
        screen.click(R.id.btnDelete)
        backTo(screen)
        AppScreens.settle { editor.viewModel.estimatePair.estimate?.signature == null }
    }

    /** J11: a gallery image, given a square crop picked in the crop types sheet, is attached to the estimate. */
    @Test
    fun galleryPhotoIsAttached() {
        val (screen, editor) = opened()
        allowGallery()
        screen.click(R.id.btnAddPhoto)
        screen.at(R.id.photosFragment)
        screen.clickRow(screen.find(R.id.rvPhotos), 0)
        screen.at(R.id.chooseImageBottomDialog)
        screen.click(R.id.tvChooseFromGallery)
        pickInGallery(screen)
        screen.at(R.id.photoEditFragment)
        screen.click(R.id.btnCrop)
        screen.at(R.id.cropTypesBottomDialog)
        screen.click(R.id.tvSquare)
        screen.at(R.id.photoEditFragment)
        AppScreens.settle { (screen.current() as PhotoEditFragment).cropType == CropType.Square }
        screen.click(R.id.btnSave)
        screen.at(R.id.photosFragment)
        screen.click(R.id.btnBack)
        backTo(screen)
        AppScreens.settle { editor.viewModel.estimatePair.estimate?.photos?.size == 1 }
    }

    /**
     * J9: a gallery image saved in the photo editor is the business logo; Save puts it on the
     * estimate's company and in Room, and a second image replaces it.
     */
    @Test
    fun galleryLogoIsTheDocumentCompanyLogo() {
        val (screen, editor) = opened()
        allowGallery()
        val logos = mutableListOf<String>()
        repeat(2) {
            screen.click(R.id.btnCompany)
            screen.at(R.id.editDocumentCompanyFragment)
            screen.click(R.id.ivLogo)
            screen.at(R.id.chooseImageBottomDialog)
            screen.click(R.id.tvChooseFromGallery)
            pickInGallery(screen)
            screen.at(R.id.photoEditFragment)
            screen.click(R.id.btnSave)
            screen.at(R.id.editDocumentCompanyFragment)
            val details = screen.current() as EditDocumentCompanyFragment
            AppScreens.settle { details.viewModel.companyPair.editedCompany?.logo?.takeIf { it !in logos }?.also { logos += it } != null }
            screen.click(R.id.btnTopBarSave)
            backTo(screen)
            AppScreens.settle { editor.viewModel.estimatePair.estimate?.documentCompany?.logo == logos.last() }
        }
        screen.click(R.id.btnSave)
        AppScreens.settle { storedEstimate()?.documentCompany?.logo == logos.last() }
    }

    /** J9: a stored logo tapped in the recent logos is the business logo saved with the estimate. */
    @Test
    fun recentLogoIsTheDocumentCompanyLogo() {
        val (screen, editor) = opened()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val stored = DocumentSeed.storeLogo(app)
        screen.click(R.id.btnCompany)
        screen.at(R.id.editDocumentCompanyFragment)
        screen.click(R.id.ivLogo)
        screen.at(R.id.chooseImageBottomDialog)
        screen.click(R.id.tvChooseFromRecentFiles)
        screen.at(R.id.recentFilesFragment)
        screen.clickRow(screen.find(R.id.rvPhotos), 0)
        screen.at(R.id.editDocumentCompanyFragment)
        screen.click(R.id.btnTopBarSave)
        backTo(screen)
        AppScreens.settle { editor.viewModel.estimatePair.estimate?.documentCompany?.logo == stored }
        screen.click(R.id.btnSave)
        AppScreens.settle { storedEstimate()?.documentCompany?.logo == stored }
    }
}
