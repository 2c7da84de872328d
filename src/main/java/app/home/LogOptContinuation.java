/*
 * Suspension state for MainViewModel.logUserOpt. invokeSuspend keeps the resumed value, marks the
 * call as resumed and re-enters logUserOpt with model, two null arguments and this record, passing
 * back whatever it returns.
 */
package app.home;

import app.network.ApiService;
import kotlin.coroutines.Continuation;
import com.mivorio.lwatch.data.model.UserOptLog;
import com.mivorio.lwatch.viewmodel.MainViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LogOptContinuation extends ContinuationImpl {
    public Object result;
    public int stateFlags;
    public UserOptLog optLog;
    public MainViewModel viewModel;
    public ApiService apiService;
    public final MainViewModel model;

    public LogOptContinuation(MainViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public Object invokeSuspend(Object o) {
        result = o;
        // Mark the call as resumed before re-entering the suspend function
        stateFlags |= 0x80000000;
        return MainViewModel.logUserOpt(model,null, null, this);
    }
}
