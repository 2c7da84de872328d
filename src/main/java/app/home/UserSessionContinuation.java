/*
 * Resume record for MainViewModel.loadUserSession: each resume stores the value, raises the
 * resumed bit and re-enters loadUserSession, passing back that call's return value.
 */
package app.home;

import app.network.ApiService;
import kotlin.coroutines.Continuation;
import com.mivorio.lwatch.viewmodel.MainViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UserSessionContinuation extends ContinuationImpl {
    public Object result;
    public int stateFlags;
    public String token;
    public MainViewModel viewModel;
    public ApiService apiService;
    public final MainViewModel model;

    public UserSessionContinuation(MainViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public Object invokeSuspend(Object o) {
        result = o;
        // Mark the call as resumed before re-entering the suspend function
        stateFlags |= 0x80000000;
        // model goes in as the second argument, after a leading null, matching the argument order
        // of this call.
        return MainViewModel.loadUserSession(null, model,null, this);
    }
}
