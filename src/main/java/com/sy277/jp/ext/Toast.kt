/*
 * Shows the string as a short toast through App.instance, which App.onCreate must already have
 * set.
 */
package com.sy277.jp.ext

import android.widget.Toast
import com.sy277.app.App

fun String.toast() = Toast.makeText(App.instance, this, Toast.LENGTH_SHORT).show()
