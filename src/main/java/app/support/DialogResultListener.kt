package app.support

import androidx.viewbinding.ViewBinding
import com.mivotor.invoices.ui.base.BindingBaseFragment

/**
 * Keeps each newly inflated binding on the fragment (its attachViews), replacing the previous one.
 */
internal class DialogResultListener<T : ViewBinding>(private val fragment: BindingBaseFragment<T>) : (T) -> Unit {

    override fun invoke(result: T) {
        fragment.attachViews(result)
    }
}
