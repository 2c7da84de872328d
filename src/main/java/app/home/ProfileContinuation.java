/*
 * Suspension state for MainViewModel.loadProfile. invokeSuspend records the resumed value, marks
 * the call as resumed and re-enters loadProfile with model, three null arguments and this record,
 * returning what that call returns.
 */
package app.home;

import app.network.ApiService;
import kotlin.coroutines.Continuation;
import com.mivorio.lwatch.viewmodel.MainViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileContinuation extends ContinuationImpl {
    public Object result;
    public int stateFlags;
    public MainViewModel viewModel;
    public ApiService apiService;
    public String userId;
    public Object token;
    public final MainViewModel model;

    public ProfileContinuation(MainViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public Object invokeSuspend(Object o) {
        result = o;
        // Mark the call as resumed before re-entering the suspend function
        stateFlags |= 0x80000000;
        return MainViewModel.loadProfile(model,null, null, null, this);
    }
}
