/*
 * Maps enum constants to small case numbers so switch statements can branch on them. Each array is
 * indexed by ordinal and filled once in the static block. Constants left unassigned keep 0, which
 * matches no listed case.
 */
package app.counter.callback;

import com.android.ttcjpaysdk.base.service.IPayAgainService;

// Ordinal lookup tables for switches over enums.
public abstract class EnumSwitchMaps {
    /**
     * Sized to every constant of b_2.a_2, but only TYPE_THIRD_APP gets 1 and TYPE_BROWSER gets 2.
     */
    public static final int[] $SwitchMap$com$bytedance$sdk$empay$proguard$an$b_2$a_2 = new int[com.bytedance.sdk.empay.proguard.an.b_2.a_2.values().length];
    /**
     * Filled in the static block: SUCCESS, FAILED, LOGIN_FAILED and TO_CONFIRM map to 1 through 4
     * in that order.
     */
    public static final int[] $SwitchMap$com$android$ttcjpaysdk$base$service$IPayAgainService$VerifyResult;

    static {
        $SwitchMap$com$bytedance$sdk$empay$proguard$an$b_2$a_2[com.bytedance.sdk.empay.proguard.an.b_2.a_2.TYPE_THIRD_APP.ordinal()] = 1;
        $SwitchMap$com$bytedance$sdk$empay$proguard$an$b_2$a_2[com.bytedance.sdk.empay.proguard.an.b_2.a_2.TYPE_BROWSER.ordinal()] = 2;
        $SwitchMap$com$android$ttcjpaysdk$base$service$IPayAgainService$VerifyResult = new int[IPayAgainService.VerifyResult.values().length];
        $SwitchMap$com$android$ttcjpaysdk$base$service$IPayAgainService$VerifyResult[IPayAgainService.VerifyResult.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$android$ttcjpaysdk$base$service$IPayAgainService$VerifyResult[IPayAgainService.VerifyResult.FAILED.ordinal()] = 2;
        $SwitchMap$com$android$ttcjpaysdk$base$service$IPayAgainService$VerifyResult[IPayAgainService.VerifyResult.LOGIN_FAILED.ordinal()] = 3;
        $SwitchMap$com$android$ttcjpaysdk$base$service$IPayAgainService$VerifyResult[IPayAgainService.VerifyResult.TO_CONFIRM.ordinal()] = 4;
    }
}
