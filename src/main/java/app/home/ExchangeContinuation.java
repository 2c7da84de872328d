/*
 * Suspension state for MainViewModel.exchange. When resumed it saves the value in result, raises
 * the resumed bit in stateFlags and re-enters exchange with model, three null arguments and
 * itself, returning what exchange returns.
 */
package app.home;

import app.network.ApiService;
import kotlin.coroutines.Continuation;
import com.mivorio.lwatch.viewmodel.MainViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ExchangeContinuation extends ContinuationImpl {
    public Object result;
    public int stateFlags;
    public Object request;
    public MainViewModel viewModel;
    public String token;
    public ApiService apiService;
    public final MainViewModel model;

    public ExchangeContinuation(MainViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public Object invokeSuspend(Object o) {
        result = o;
        // Mark the call as resumed before re-entering the suspend function
        stateFlags |= 0x80000000;
        return MainViewModel.exchange(model,null, null, null, this);
    }
}
