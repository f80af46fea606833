package saldo.utils.view.simple_search_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import saldo.invoice.app.R

/**
 * A search bar laid over a screen's top bar: hidden until showSearch, then covering the bar's
 * title and buttons with the screen's background and taking the taps there. It reports each
 * query change to its SearchListener and its opening and closing to its SearchViewListener. Back
 * closes it.
 */
class SimpleSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Told of query changes; an emptied query is reported as cleared.
     */
    interface SearchListener {
        fun onQueryTextChange(newText: String?): Boolean
        fun onQueryTextCleared(): Boolean
    }

    interface SearchViewListener {
        fun onSearchViewShown()
        fun onSearchViewClosed()
    }

    private var queryListener: SearchListener? = null
    private var viewListener: SearchViewListener? = null

    var isSearchOpen = false
        private set

    val searchEditText: EditText = object : AppCompatEditText(context) {
        override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP && isSearchOpen) {
                closeSearch()
                return true
            }
            return super.onKeyPreIme(keyCode, event)
        }
    }

    init {
        visibility = View.GONE
        setBackgroundResource(R.color.app_background)
        isClickable = true
        searchEditText.maxLines = 1
        addView(searchEditText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) queryListener?.onQueryTextCleared()
                else queryListener?.onQueryTextChange(s.toString())
            }
        })
    }

    fun setOnQueryTextListener(listener: SearchListener?) {
        queryListener = listener
    }

    fun setOnSearchViewListener(listener: SearchViewListener?) {
        viewListener = listener
    }

    /**
     * Shows the bar; [animate] fades it in. Does nothing while it is already open.
     */
    fun showSearch(animate: Boolean) {
        if (isSearchOpen) return
        isSearchOpen = true
        visibility = View.VISIBLE
        if (animate) {
            alpha = 0f
            animate().alpha(1f).setDuration(150).start()
        }
        searchEditText.requestFocus()
        viewListener?.onSearchViewShown()
    }

    /**
     * Empties the query and hides the bar.
     */
    fun closeSearch() {
        if (!isSearchOpen) return
        isSearchOpen = false
        searchEditText.text?.clear()
        searchEditText.clearFocus()
        visibility = View.GONE
        viewListener?.onSearchViewClosed()
    }
}
