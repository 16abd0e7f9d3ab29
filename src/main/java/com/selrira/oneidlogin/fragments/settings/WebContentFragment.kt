package com.selrira.oneidlogin.fragments.settings

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.fragments.BaseFragment
import com.selrira.oneidlogin.injection.component.AppComponent
import com.selrira.oneidlogin.interfaces.ISettingsFragment
import com.selrira.oneidlogin.util.MessageDialogHelper

/**
 * This class is responsible for the creation of the web content fragment
 */
class WebContentFragment: BaseFragment(), ISettingsFragment {

    private lateinit var fragmentTitle: String

    companion object {

        /**
         * Fabric method to create a new fragment instance
         *
         * @param fragmentTitle The title of this fragment
         * @param contentUrl The url of this fragment
         * @param contentData An optional string containing html data to be rendered in the webview
         */
        fun newInstance(fragmentTitle: String, contentUrl: String, contentData: String? = null): WebContentFragment {
            val f = WebContentFragment()
            val args = Bundle()
            args.putString("fragmentTitle", fragmentTitle)
            args.putString("contentUrl", contentUrl)
            args.putString("contentData", contentData)
            f.arguments = args
            return f
        }
    }

    /**
     * Returns the title of this fragment
     *
     * @return The fragment title
     */
    override fun getFragmentTitle(): String = fragmentTitle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentTitle = arguments!!.getString("fragmentTitle")!!
        val contentUrl = arguments!!.getString("contentUrl")
        val contentData = arguments!!.getString("contentData")
        val root = inflater.inflate(R.layout.webcontent_fragment, container, false)!!

        val mWebView = root.findViewById<WebView>(R.id.webcontent_webview)!!
        mWebView.webViewClient = object: WebViewClient() {

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                MessageDialogHelper.showLoader()
            }

            override fun onPageFinished(view: WebView, url: String) {
                MessageDialogHelper.dismissLoader()
            }

            // Web links are handed to an external browser and mail links to a mail app; the WebView
            // stays on its page. Any other scheme returns false and the WebView loads it itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url == null) {
                    return false
                }

                if (url.startsWith("http://") || url.startsWith("https://")) {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    context!!.startActivity(browserIntent)
                    return true
                } else if (url.startsWith("mailto")) {
                    val emailIntent = Intent(Intent.ACTION_SEND)
                    emailIntent.type = "text/plain"
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(url.split(":")[1]))
                    startActivity(emailIntent)
                    return true
                }
                return false
            }
        }

        // The url wins when both are given; with neither, the WebView stays empty.
        if (contentUrl != null && contentUrl.isNotEmpty()) {
            mWebView.loadUrl(contentUrl)
        } else if (contentData != null && contentData.isNotEmpty()) {
            // The html string itself is loaded as it is (a # or % in it stays), so contentData must be
            // markup, not a url.
            mWebView.loadDataWithBaseURL(null, contentData, "text/html", "UTF-8", null)
        }

        return root
    }

    override fun injectFragment(component: AppComponent) {}
}
