package com.fenbevex.newsapps.view.loginprompt

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Holds the shared composable lambda instances used by the login prompt composables.
object `ComposableSingletons$LoginPromptComposablesKt` {
    /**
     * Erased generics make this cast unchecked, and the annotation only silences that warning.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmField
    var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        469438129,
        false,
        `ComposableSingletons$LoginPromptComposablesKt$1`
    ) as Function2<Composer, Int, Unit>

    /**
     * The field is mutable, so callers get whatever lambda_1 holds at call time.
     */
    fun `getLambda_1$app_kbzkRelease`(): Function2<Composer, Int, Unit> {
        return lambda_1
    }
}

/**
 * The login prompt's content as the Function2 that lambda_1 wraps; it runs [loginPromptContent]
 * with the composer it is given.
 */
object `ComposableSingletons$LoginPromptComposablesKt$1` : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        (loginPromptContent as Function2<Composer, Int, Unit>).invoke(composer, changed)
    }
}
