/*
 * Resume record for the instance method requestToken on the held MainViewModel. On resume it
 * stores the incoming value, flags the call as resumed and calls model.requestToken with two null
 * arguments and itself, returning its result.
 */
package app.home;

import app.network.ApiService;
import kotlin.coroutines.Continuation;
import com.mivorio.lwatch.data.model.TokenRequest;
import com.mivorio.lwatch.viewmodel.MainViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TokenContinuation extends ContinuationImpl {
    public Object result;
    public int stateFlags;
    public TokenRequest request;
    public MainViewModel viewModel;
    public ApiService apiService;
    public final MainViewModel model;

    public TokenContinuation(MainViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public Object invokeSuspend(Object o) {
        result = o;
        // Mark the call as resumed before re-entering the suspend function
        stateFlags |= 0x80000000;
        // Invoked on model itself, so model must not be null at this point.
        return model.requestToken( null, null,this);
    }
}
