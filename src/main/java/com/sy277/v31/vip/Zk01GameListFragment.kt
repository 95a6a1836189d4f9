/*
 * Shows the games list as a standalone fragment screen under the month card title bar. A search
 * field in remembered state passes its text to the server each time the block recomposes, and the
 * names returned are listed through RecordList. Because the screen is outside any nav graph, its
 * back arrow finishes the activity instead of calling AppNav.
 */
package com.sy277.v31.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.sy277.stubs.Server
import com.sy277.v31.compose

/** The games that take the 0.1-discount coupon, with a search box that filters them by name. */
class Zk01GameListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = compose {
        val keyword = remember { mutableStateOf("") }
        VipSubPage("0.1折游戏", { activity?.finish() }) {
            TextField(keyword.value, { keyword.value = it }, Modifier.fillMaxWidth().padding(15.dp), placeholder = { Text("搜索游戏") }, singleLine = true)
            // Runs again on every keystroke, because the keyword change recomposes this block; an
            // empty result shows the "暂无记录" placeholder.
            RecordList(Server.zk01Games(keyword.value))
        }
    }
}
