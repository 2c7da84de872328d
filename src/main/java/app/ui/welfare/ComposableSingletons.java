/*
 * Holds seven composable lambdas created once when the class loads. Each one wraps a shared
 * singleton lambda instance under a fixed integer key, so compositions reuse the same objects
 * instead of allocating new lambdas.
 */
package app.ui.welfare;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    /**
     * The false argument marks each wrapper as untracked. The keys must stay distinct because
     * Compose uses them to identify each lambda's group.
     */
    public static final ComposableLambda spacer16Lambda = ComposableLambdaKt.composableLambdaInstance(-1251762799, false, Spacer16Lambda.instance);

    public static final ComposableLambda welfareTitleLambda = ComposableLambdaKt.composableLambdaInstance(1039858120, false, WelfareTitleLambda.instance);
    public static final ComposableLambda emptyItemLambda = ComposableLambdaKt.composableLambdaInstance(581222601, false, ComposableSingletonLambda.emptyItemInstance);

    public static final ComposableLambda spacer8Lambda = ComposableLambdaKt.composableLambdaInstance(-336048437, false, Spacer8Lambda.instance);
    public static final ComposableLambda spacerItemLambda = ComposableLambdaKt.composableLambdaInstance(-1711954994, false, SpacerItemComposable.instance);

    public static final ComposableLambda footerLambda = ComposableLambdaKt.composableLambdaInstance(2124376783, false, ComposableSingletonLambda.footerInstance);
    public static final ComposableLambda spacerItem7Lambda = ComposableLambdaKt.composableLambdaInstance(1665741264, false, SpacerItemComposable7.instance);
}
