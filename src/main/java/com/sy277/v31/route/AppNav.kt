/*
 * Lets any code navigate without holding a controller. NavigationEffect stores the controller it
 * remembers into AppNav.nav on each composition, and to and back use that field. Until a
 * NavigationEffect has composed, both calls do nothing.
 */
package com.sy277.v31.route

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

/** Navigates the graph of the screen that shows [NavigationEffect]. */
object AppNav {
    internal var nav: NavHostController? = null

    fun to(route: String) {
        nav?.navigate(route)
    }

    /** Pops the current route as a back press would; at the start route the activity closes. */
    fun back() {
        val nav = nav ?: return
        // previousBackStackEntry is null only at the start destination, so back there finishes the
        // hosting activity instead of emptying the graph.
        if (nav.previousBackStackEntry != null) nav.popBackStack() else (nav.context as? Activity)?.finish()
    }
}

/** A navigation graph that starts on [route]. */
@Composable
fun NavigationEffect(route: String, builder: NavGraphBuilder.() -> Unit) {
    val controller = rememberNavController()
    AppNav.nav = controller
    NavHost(controller, route, builder = builder)
}
