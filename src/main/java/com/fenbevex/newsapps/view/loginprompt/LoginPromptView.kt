/*
 * The sign-in screen's content. It keeps no state of its own: it reads the e-mail, password, error
 * and signing-in values from the hosting LoginPromptActivity during composition and writes the
 * field edits back to them. The activity's signIn does the signing in, and finish ends the prompt.
 * The layout is one centered column: heading, message, two outlined fields, an optional error
 * line, and the two buttons.
 */
package com.fenbevex.newsapps.view.loginprompt

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenbevex.newsapps.R
import com.fenbevex.newsapps.activity.loginprompt.LoginPromptActivity

/**
 * The login prompt's content (run through ComposableSingletons$LoginPromptComposablesKt.lambda_1).
 */
internal val loginPromptContent: @Composable () -> Unit = { LoginPromptView() }

/**
 * Asks the reader to sign in with e-mail and password, or to go on without signing in.
 */
@Composable
fun LoginPromptView() {
    // This cast means the view can only be hosted by LoginPromptActivity; any other context throws
    // a ClassCastException here.
    val activity = LocalContext.current as LoginPromptActivity
    val onPrimary = colorResource(id = R.color.color_on_primary)
    // Both fields share one color set, so the text, label, border and cursor are onPrimary whether
    // the field is focused or not.
    val fieldColors = TextFieldDefaults.outlinedTextFieldColors(
        textColor = onPrimary,
        focusedLabelColor = onPrimary,
        unfocusedLabelColor = onPrimary,
        focusedBorderColor = onPrimary,
        unfocusedBorderColor = onPrimary,
        cursorColor = onPrimary
    )
    // The background comes before the padding, so the color reaches the screen edges while the
    // content sits 24 dp in; Arrangement.Center centers the whole stack vertically.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.color_primary))
            .padding(24.dp),
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(id = R.string.login_prompt_title),
            color = onPrimary,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = stringResource(id = R.string.login_prompt_message), color = onPrimary, fontSize = 16.sp)
        Spacer(modifier = Modifier.height(24.dp))
        // The field is controlled: it shows the activity's value, and each edit is written back,
        // so the typed text appears only through that write. The test tags let UI tests find the
        // two fields.
        OutlinedTextField(
            value = activity.emailState.value,
            onValueChange = { activity.emailState.value = it },
            label = { Text(stringResource(id = R.string.login_prompt_email)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            colors = fieldColors,
            modifier = Modifier.fillMaxWidth().testTag("login_email")
        )
        Spacer(modifier = Modifier.height(12.dp))
        // PasswordVisualTransformation only masks what is drawn; passwordState holds the plain
        // text that signIn reads.
        OutlinedTextField(
            value = activity.passwordState.value,
            onValueChange = { activity.passwordState.value = it },
            label = { Text(stringResource(id = R.string.login_prompt_password)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            colors = fieldColors,
            modifier = Modifier.fillMaxWidth().testTag("login_password")
        )
        // The error line and its spacer take space only while errorState holds a message, and they
        // go away again once it is null.
        activity.errorState.value?.let { error ->
            Spacer(modifier = Modifier.height(12.dp))
            Text(text = error, color = Color(0xFFFFB4AB))
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The button is disabled while signingInState is true, so repeated taps cannot start a
        // second sign-in.
        Button(
            onClick = { activity.signIn() },
            enabled = !activity.signingInState.value,
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.color_accent)),
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(text = stringResource(id = R.string.login_prompt_sign_in), color = colorResource(id = R.color.white))
        }
        // "Not now" closes the prompt without calling signIn.
        TextButton(onClick = { activity.finish() }, modifier = Modifier.fillMaxWidth()) {
            Text(text = stringResource(id = R.string.login_prompt_not_now), color = onPrimary)
        }
    }
}
