/*
 * Resume record for MainViewModel.fetchPage: invokeSuspend stores the delivered value, marks the
 * call as resumed and calls fetchPage again with model, 0, null and this record, returning its
 * result.
 */
package app.home;

import app.network.ApiService;
import kotlin.coroutines.Continuation;
import com.mivorio.lwatch.viewmodel.MainViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuationOne extends ContinuationImpl {
    public Object result;
    public int stateFlags;
    public MainViewModel viewModel;
    public int page;
    public ApiService apiService;
    public final MainViewModel model;

    public FetchContinuationOne(MainViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public Object invokeSuspend(Object o) {
        result = o;
        // Mark the call as resumed before re-entering the suspend function
        stateFlags |= 0x80000000;
        // Re-entry passes the literal 0 as the int argument.
        return MainViewModel.fetchPage(model,0, null, this);
    }
}
