/*
 * Launches in-app web screens by putting the url and title, plus an int "type" extra in the typed
 * variant, into an Intent and starting it from the given context: openWebPage opens WebActivity,
 * and openWebPageOfType opens TypedWebActivity.
 */
package app.browser

import android.content.Context
import android.content.Intent

import com.app.web.page.WebActivity
import com.app.web.page.TypedWebActivity

object WebLauncher {
    /**
     * 打开网页
     * @param context 上下文
     * @param url 要打开的网页链接
     * @param title 网页标题
     */
    fun openWebPage(context: Context?, url: String?, title: String?) {
        val intent = Intent()
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        // A null context throws NullPointerException here, so callers must pass a non-null one
        // despite the nullable parameter.
        intent.setClass(context!!, WebActivity::class.java)
        context.startActivity(intent)
    }
    /**
     * Callers that omit type send 0 as the "type" extra.
     */
    fun openWebPageOfType(context: Context, url: String?, title: String?,type:Int=0) {
        val intent = Intent(context, TypedWebActivity::class.java).apply {
            putExtra("url", url)
            putExtra("title", title)
            putExtra("type",type)
        }
        context.startActivity(intent)
    }
}
