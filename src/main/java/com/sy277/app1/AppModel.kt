/*
 * A shared counter in Compose state; composables that read it recompose when it is incremented.
 */
package com.sy277.app1

import androidx.compose.runtime.mutableIntStateOf

object AppModel {
    /** Changed after each paid order; the pages that show what was bought reload on it. */
    val vipPayFresh = mutableIntStateOf(0)
}
