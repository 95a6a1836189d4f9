/*
 * Opens any fragment as a whole screen. Only the fragment's class name travels in the intent, and
 * the activity builds a fresh instance from that name when it is first created.
 */
package com.sy277.app.core.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Shows one fragment, named in its intent, as a whole screen. */
class FragmentHolderActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation because the fragment manager restores the fragment itself, and
        // replacing it again would discard the restored one.
        if (savedInstanceState == null) {
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra(FRAGMENT)!!)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    companion object {
        private const val FRAGMENT = "fragment"

        /**
         * Only the class name is used, so the instance's arguments and state are dropped, and the
         * class needs a no-argument constructor for the factory.
         */
        fun startFragmentInActivity(context: Context, fragment: Fragment) {
            context.startActivity(Intent(context, FragmentHolderActivity::class.java).putExtra(FRAGMENT, fragment.javaClass.name))
        }
    }
}
