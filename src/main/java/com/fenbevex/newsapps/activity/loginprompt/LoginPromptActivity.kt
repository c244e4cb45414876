package com.fenbevex.newsapps.activity.loginprompt

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.base.BaseActivity
import com.fenbevex.newsapps.utils.base.Utils
import com.fenbevex.newsapps.view.loginprompt.`ComposableSingletons$LoginPromptComposablesKt`
import kotlinx.coroutines.launch

/**
 * Asks a signed-out reader to sign in (e-mail and password). A successful sign-in makes the
 * session and closes the prompt with RESULT_OK; the screen behind it then finishes what waited
 * for the sign-in (e.g. a pending bookmark).
 */
class LoginPromptActivity : BaseActivity() {
    val emailState = mutableStateOf("")
    val passwordState = mutableStateOf("")
    val errorState = mutableStateOf<String?>(null)
    val signingInState = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            `ComposableSingletons$LoginPromptComposablesKt`.lambda_1.invoke(currentComposer, 0)
        }
    }

    fun signIn() {
        val email = emailState.value.trim()
        val password = passwordState.value
        if (!Utils.isValidEmail(email) || password.isEmpty()) {
            errorState.value = getString(R.string.login_prompt_invalid)
            return
        }
        errorState.value = null
        signingInState.value = true
        lifecycleScope.launch {
            userhubManager.signIn(email, password, {
                signingInState.value = false
                setResult(Activity.RESULT_OK)
                finish()
            }, {
                signingInState.value = false
                errorState.value = getString(R.string.login_prompt_failed)
            })
        }
    }
}
