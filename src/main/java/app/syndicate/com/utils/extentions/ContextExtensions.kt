/*
 * Activity and WebView helpers: a check for an installed package, and a WebView loader with
 * scripts enabled.
 */
package app.syndicate.com.utils.extentions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.webkit.WebView

fun Activity?.isPackageInstalled(packageName: String): Boolean = try {
    // A null activity gives false; getPackageInfo throws for an unknown package, and that also
    // maps to false.
    this?.packageManager?.getPackageInfo(packageName, 0) != null
} catch (e: PackageManager.NameNotFoundException) {
    false
}

/**
 * Loads the url with JavaScript and DOM storage on, as payment pages need.
 */
@SuppressLint("SetJavaScriptEnabled")
fun WebView.initView(url: String) {
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    loadUrl(url)
}
