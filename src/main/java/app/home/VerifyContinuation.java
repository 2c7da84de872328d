/*
 * Carries state across suspensions of MainViewModel.verify. On resume it saves the incoming value
 * in result, flags the call as resumed and calls verify again with model, null and itself,
 * returning what verify returns.
 */
package app.home;

import app.network.ApiService;
import kotlin.coroutines.Continuation;
import com.mivorio.lwatch.viewmodel.MainViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VerifyContinuation extends ContinuationImpl {
    public Object result;
    public int stateFlags;
    public final MainViewModel model;
    public MainViewModel viewModel;
    public ApiService apiService;

    public VerifyContinuation(MainViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public Object invokeSuspend(Object o) {
        result = o;
        // Mark the call as resumed before re-entering the suspend function
        stateFlags |= 0x80000000;
        return MainViewModel.verify(model,null, this);
    }
}
