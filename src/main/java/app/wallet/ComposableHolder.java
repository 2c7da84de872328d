/*
 * Caches one composable lambda for the withdraw list item, created once with a fixed key and
 * tracking off.
 */
package app.wallet;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableHolder {
    public static final ComposableLambda withdrawListItem = ComposableLambdaKt.composableLambdaInstance(-983135436, false, WithdrawListItemLambda.instance);
}
