/*
 * Carries state across suspensions of the instance method pay on the held MainViewModel. On resume
 * it saves the delivered value, sets the resumed bit and calls model.pay with six null arguments
 * and this record, returning its result.
 */
package app.home;

import app.network.ApiService;
import kotlin.coroutines.Continuation;
import com.mivorio.lwatch.viewmodel.MainViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PayContinuation extends ContinuationImpl {
    public Object result;
    public int stateFlags;
    public String productId;
    public MainViewModel viewModel;
    public String channel;
    public String extra;
    public String orderId;
    public ApiService apiService;
    public Object token;
    public final MainViewModel model;

    public PayContinuation(MainViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public Object invokeSuspend(Object o) {
        result = o;
        // Mark the call as resumed before re-entering the suspend function
        stateFlags |= 0x80000000;
        // Invoked on model itself, so model must not be null when this runs.
        return model.pay(null, null, null, null, null, null, this);
    }
}
