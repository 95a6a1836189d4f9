/*
 * Builds a Compose login form whose two fields live in remembered state. The button hands their
 * current values to login, which checks them in order. A valid pair is sent to the server, the
 * answer is stored as the signed-in user, and the hosting activity is closed. The tests show this
 * form inside FragmentHolderActivity when the month card activity finds nobody signed in.
 */
package com.sy277.app.core.view.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.sy277.app.model.UserInfoModel
import com.sy277.jp.c2
import com.sy277.jp.ext.toast
import com.sy277.jp.white
import com.sy277.stubs.Server
import com.sy277.v31.T
import com.sy277.v31.compose

/** The login screen: account and password, signed in through the server. */
class LoginFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = compose {
        // remember keeps the typed text across recompositions only; a new view from onCreateView
        // starts both fields empty again.
        val account = remember { mutableStateOf("") }
        val password = remember { mutableStateOf("") }
        Column(Modifier.fillMaxSize().background(white).padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            T("账号登录", c2, 22, true)
            TextField(account.value, { account.value = it }, Modifier.fillMaxWidth(), label = { Text("账号") }, singleLine = true)
            TextField(password.value, { password.value = it }, Modifier.fillMaxWidth(), label = { Text("密码") }, singleLine = true,
                visualTransformation = PasswordVisualTransformation())
            Button({ login(account.value, password.value) }, Modifier.fillMaxWidth()) { Text("登录") }
        }
    }

    private fun login(account: String, password: String) {
        // The account is checked before the password, so with both empty only the account toast
        // shows, and the server is reached only when both are non-empty.
        when {
            account.isEmpty() -> "请输入账号".toast()
            password.isEmpty() -> "请输入密码".toast()
            else -> {
                // The result becomes the user that UserInfoModel.isLogined and the month card
                // pages read.
                UserInfoModel.instance.userInfo = Server.login(account, password)
                // activity is null once the fragment is detached, and then nothing closes.
                activity?.finish()
            }
        }
    }

    companion object {
        fun newObj() = LoginFragment()
    }
}
