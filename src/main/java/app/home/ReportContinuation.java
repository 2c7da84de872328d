/*
 * Suspension state for the instance method loadCurrentUser on the held MainViewModel.
 * invokeSuspend keeps the resumed value, sets the resumed bit and calls model.loadCurrentUser with
 * two null arguments and this record, returning its result.
 */
package app.home;

import app.network.ApiService;
import kotlin.coroutines.Continuation;
import com.mivorio.lwatch.viewmodel.MainViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReportContinuation extends ContinuationImpl {
    public Object result;
    public int stateFlags;
    public String token;
    public MainViewModel viewModel;
    public ApiService apiService;
    public final MainViewModel model;

    public ReportContinuation(MainViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public Object invokeSuspend(Object o) {
        result = o;
        // Mark the call as resumed before re-entering the suspend function
        stateFlags |= 0x80000000;
        // Called on model directly, so model must be non-null when resumed.
        return model.loadCurrentUser(null, null, this);
    }
}
