/*
 * Suspension state for the instance method exchangeKey on the held MainViewModel. invokeSuspend
 * saves the resumed value, sets the resumed bit and calls model.exchangeKey with two null
 * arguments and this record, returning what it returns.
 */
package app.home;

import app.network.ApiService;
import kotlin.coroutines.Continuation;
import com.mivorio.lwatch.security.ExchangeKeyRequest;
import com.mivorio.lwatch.viewmodel.MainViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class KeyExchangeContinuation extends ContinuationImpl {
    public Object result;
    public int stateFlags;
    public MainViewModel viewModel;
    public ApiService apiService;
    public ExchangeKeyRequest keyRequest;
    public final MainViewModel model;

    public KeyExchangeContinuation(MainViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public Object invokeSuspend(Object o) {
        result = o;
        // Mark the call as resumed before re-entering the suspend function
        stateFlags |= 0x80000000;
        // Called on model itself rather than through a static helper, so model must be non-null.
        return model.exchangeKey(null, null,this);
    }
}
