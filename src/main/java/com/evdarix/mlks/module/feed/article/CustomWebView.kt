/*
 * WebView that reports itself as horizontally scrollable while the touched page element can scroll
 * sideways, so parents asking canScrollHorizontally leave that swipe to it. After each page load
 * ScrollWebViewClient injects a touchstart listener that walks up from the touched node to the
 * first ancestor with horizontal overflow and reports the result through the scrollableNode
 * interface, which every constructor registers. The reported state is stored in scrollDirection
 * and read by canScrollHorizontally.
 */
package com.evdarix.mlks.module.feed.article

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

class CustomWebView : WebView {

    /**
     * Last state reported by the page script; NO until the first touch.
     */
    var scrollDirection = ScrollDirection.NO

    /**
     * Every constructor repeats the same setup: JavaScript on, the scroll client installed and
     * this view exposed to pages as window.scrollableNode.
     */
    constructor(context: Context) : super(context) {
        settings.javaScriptEnabled = true
        webViewClient = ScrollWebViewClient()
        addJavascriptInterface(this, "scrollableNode")
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        settings.javaScriptEnabled = true
        webViewClient = ScrollWebViewClient()
        addJavascriptInterface(this, "scrollableNode")
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        settings.javaScriptEnabled = true
        webViewClient = ScrollWebViewClient()
        addJavascriptInterface(this, "scrollableNode")
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        settings.javaScriptEnabled = true
        webViewClient = ScrollWebViewClient()
        addJavascriptInterface(this, "scrollableNode")
    }

    /**
     * True if the WebView itself can scroll that way or the touched element can; a negative
     * direction matches LEFT, any other matches RIGHT. E.g. after the script reports scrollLeft
     * 30, direction -1 returns true even when the page cannot scroll.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        var superCondition = super.canScrollHorizontally(direction)

        var condition = if (direction < 0) {
            scrollDirection == ScrollDirection.LEFT
        } else {
            scrollDirection == ScrollDirection.RIGHT
        }

        return condition || superCondition
    }

    @JavascriptInterface
    fun onScrollableNodeTouched(scrollLeft: Int, scrollLeftMax: Int) {
        scrollDirection = if (scrollLeft > 0) {
            ScrollDirection.LEFT
        } else {
            ScrollDirection.RIGHT
        }
    }

    @JavascriptInterface
    fun onNotScrollableNodeTouched() {
        scrollDirection = ScrollDirection.NO
    }

    enum class ScrollDirection {
        LEFT, RIGHT, NO
    }

    /**
     * Open so the article fragment's client can extend it and keep the injection.
     */
    open class ScrollWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            injectScrollListener(view)
        }

        /**
         * The listener is added in the capture phase (third argument true), so it sees each
         * touchstart before page handlers; a node counts as scrollable when scrollWidth exceeds
         * clientWidth.
         */
        private fun injectScrollListener(webView: WebView?) {
            // language=JavaScript
            webView?.evaluateJavascript(
                """function onTouchStart (event) {
                |  if (event.targetTouches.length >= 1) { 
                |    var touch = event.targetTouches[0];
                |    if (touch.target) {
                |      var node = touch.target;
                |      while (node) {
                |        var scrollLeftMax = node.scrollWidth - node.clientWidth;
                |        if (scrollLeftMax > 0) {
                |          window.scrollableNode.onScrollableNodeTouched(node.scrollLeft, scrollLeftMax);
                |          break;
                |        }
                |        node = node.parentNode;
                |      }
                |      if (!node) {
                |        window.scrollableNode.onNotScrollableNodeTouched();
                |      }
                |    }
                |  }
                |}
                |window.addEventListener('touchstart', onTouchStart, true);""".trimMargin(),
                null
            )
        }
    }
}
