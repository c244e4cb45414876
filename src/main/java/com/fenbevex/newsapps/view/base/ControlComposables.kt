/*
 * Wraps Material and foundation building blocks in the app's look, so screens share the same
 * button, text fields, back arrow, layout and toolbar. Most of these pass the caller's lambdas
 * straight to the wrapped component and take their colours from the app's resources.
 * OverflowColumn measures the space it is given to choose between pinning its lower part and
 * scrolling. StandardToolbarScaffold places content under an optional toolbar.
 */
package com.fenbevex.newsapps.view.base

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fenbevex.newsapps.R

/** A button; while [shimmer] is on it shows as a placeholder and can't be pressed. */
@Composable
fun NewsButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(20.dp),
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    shimmer: Boolean = false,
    content: @Composable RowScope.() -> Unit
) {
    // While shimmering, the placeholder takes the button's modifier, so it keeps the same size and
    // position, and onClick is never wired up.
    if (shimmer) {
        NewsShimmerView(modifier)
        return
    }
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        colors = colors,
        content = content
    )
}

/** A text field without the inner padding of Material's, showing [placeholder] while empty. */
@Composable
fun TextFieldNoPadding(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default,
    placeholder: (@Composable () -> Unit)? = null,
    singleLine: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
) {
    // One interaction source goes to both the field and the decoration box, so the box sees focus
    // and presses from the field it decorates.
    val interactionSource = remember { MutableInteractionSource() }
    // Colours are resolved for the enabled state only; the merge puts this colour over any colour
    // set in textStyle.
    val textColor = colors.textColor(enabled = true).value
    // The look comes from Material's decoration box, given zero content padding so the text sits
    // flush with the field's bounds.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = textStyle.merge(TextStyle(color = textColor)),
        singleLine = singleLine,
        keyboardOptions = keyboardOptions,
        cursorBrush = SolidColor(colors.cursorColor(isError = false).value),
        interactionSource = interactionSource,
        decorationBox = { innerTextField ->
            TextFieldDefaults.TextFieldDecorationBox(
                value = value,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = singleLine,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                placeholder = placeholder,
                colors = colors,
                contentPadding = PaddingValues(0.dp)
            )
        }
    )
}

/** A borderless white text field with a white cursor, showing [hint] while empty. */
@Composable
fun TransparentWhiteCursorTextField(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String,
    hint: String,
    onStringChanged: (String) -> Unit,
    keyboardCapitalization: KeyboardCapitalization = KeyboardCapitalization.None
) {
    // Font, size and white colour are fixed; only the enabled state and keyboard capitalisation
    // can be set.
    val style = TextStyle(fontFamily = figtree, fontSize = 14.sp, color = Color.White)
    BasicTextField(
        value = text,
        onValueChange = onStringChanged,
        modifier = modifier,
        enabled = enabled,
        singleLine = true,
        textStyle = style,
        cursorBrush = SolidColor(Color.White),
        keyboardOptions = KeyboardOptions(capitalization = keyboardCapitalization),
        decorationBox = { innerTextField ->
            if (text.isEmpty()) {
                // The hint shows only while text is empty and disappears with the first character
                // typed.
                NewsText(text = hint, color = colorResource(R.color.color_text_hint), fontSize = 14.sp)
            }
            innerTextField()
        }
    )
}

/** A back arrow. */
@Composable
fun BackButton(onClick: () -> Unit) {
    // The auto-mirrored icon points the other way in right-to-left layouts; it is tinted with the
    // on-primary colour.
    IconButton(onClick = onClick) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.cd_back_button),
            tint = colorResource(R.color.color_on_primary)
        )
    }
}

/**
 * [topView] above [bottomView], [spacing] apart at least, inside the side and top margins. When both
 * fit, [bottomView] sits at the bottom; when they don't, the whole column scrolls.
 */
@Composable
fun OverflowColumn(
    topView: @Composable ColumnScope.() -> Unit,
    bottomView: @Composable ColumnScope.() -> Unit,
    spacing: Dp,
    sideMargin: Dp,
    topMargin: Dp
) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // The available height becomes the column's minimum. With a 600dp screen and 400dp of
        // content the column is 600dp tall, and SpaceBetween pushes bottomView down. With 800dp of
        // content it grows past the screen and verticalScroll lets it scroll. The top margin lies
        // inside that height and doesn't add to it.
        val minHeight = maxHeight
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .heightIn(min = minHeight)
                .padding(start = sideMargin, end = sideMargin, top = topMargin),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Column(Modifier.fillMaxWidth()) { topView() }
            // The spacer keeps at least spacing between the two parts; SpaceBetween only adds room
            // on top of it.
            Spacer(Modifier.padding(top = spacing))
            Column(Modifier.fillMaxWidth()) { bottomView() }
        }
    }
}

/**
 * A screen with the app's toolbar: a back arrow calling [onNavPressed], and [icons] at the end. With
 * [visible] off the toolbar is hidden and [content] fills the screen.
 */
@Composable
fun StandardToolbarScaffold(
    visible: Boolean = true,
    onNavPressed: () -> Unit = {},
    icons: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit
) {
    Scaffold(
        topBar = {
            if (visible) {
                // With visible off no top bar is composed, so the padding the Scaffold passes to
                // content has no toolbar height in it.
                TopAppBar(
                    title = {},
                    navigationIcon = { BackButton(onClick = onNavPressed) },
                    actions = icons,
                    backgroundColor = colorResource(R.color.color_primary),
                    contentColor = colorResource(R.color.color_on_primary),
                    elevation = 0.dp
                )
            }
        },
        backgroundColor = colorResource(R.color.color_primary)
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // Content sits inside the Scaffold's padding, stacked in a Column.
            content()
        }
    }
}
