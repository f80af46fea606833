package com.mivotor.invoices.ui.main.estimate

import app.analytics.AttributeMap
import androidx.fragment.app.activityViewModels
import com.mivotor.invoices.ui.base.BaseFragment
import app.estimate.EstimateEditorViewModel

class EstimateFragment : BaseFragment() {

    private val viewModel: EstimateEditorViewModel by activityViewModels()

    companion object {

        // Analytics attributes attached to the estimate screen's events

        @JvmField
        val EstimateStampBuilder: AttributeMap.() -> Unit = {
            put("document", "estimate")
            put("type", "stamp")
        }

        // @JvmField exposes each builder as a static field, so Java callers read it without a
        // Companion getter.
        @JvmField
        val EstimateDocumentBuilder: AttributeMap.() -> Unit = {
            put("document", "estimate")
        }
        @JvmField
        val EstimateCloseButtonBuilder: AttributeMap.() -> Unit = {
            put("document", "estimate")
            put("button", "close")
        }
        // Each builder runs against an AttributeMap receiver; "document" is always "estimate", the
        // second key names the action.
        @JvmField
        val EstimateSignBuilder: AttributeMap.() -> Unit = {
            put("document", "estimate")
            put("type", "sign")
        }

    }
}
