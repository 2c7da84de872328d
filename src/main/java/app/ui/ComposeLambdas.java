package app.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposeLambdas {
    /**
     * Each integer key identifies its lambda to the Compose runtime and must stay distinct and
     * stable. The false argument marks the lambda as untracked.
     */
    public static final ComposableLambda lambdaOne = ComposableLambdaKt.composableLambdaInstance(-1631087795, false, CaptainInfoItemLambda.ITEM_INTRO);
    public static final ComposableLambda lambdaTwo = ComposableLambdaKt.composableLambdaInstance(1765966436, false, CaptainInfoItemLambda.ITEM_INVITE);
    public static final ComposableLambda lambdaThree = ComposableLambdaKt.composableLambdaInstance(1179604940, false, CaptainInfoItemLambda.ITEM_RULES);
    public static final ComposableLambda lambdaFour = ComposableLambdaKt.composableLambdaInstance(-330533310, false, ComposeContentLambda.CONTENT);
}
