/*
 * Resume record for MainViewModel.loadList. When resumed it stores the incoming value, raises the
 * resumed bit and calls loadList again with model, 0, null and this object, returning its result.
 */
package app.home;

import app.network.ApiService;
import kotlin.coroutines.Continuation;
import com.mivorio.lwatch.viewmodel.MainViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListContinuation extends ContinuationImpl {
    public Object result;
    public int stateFlags;
    public MainViewModel viewModel;
    public ApiService apiService;
    public int page;
    public final MainViewModel model;

    public ListContinuation(MainViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public Object invokeSuspend(Object o) {
        result = o;
        // Mark the call as resumed before re-entering the suspend function
        stateFlags |= 0x80000000;
        // The int argument is passed as the literal 0 on re-entry.
        return MainViewModel.loadList(model,0, null, this);
    }
}
