/*
 * Suspension state for MainViewModel.loadUserInfo. invokeSuspend records the delivered value,
 * marks the call as resumed and calls loadUserInfo again with model, two null arguments and this
 * record, handing back its result.
 */
package app.home;

import app.network.ApiService;
import kotlin.coroutines.Continuation;
import com.mivorio.lwatch.data.model.User;
import com.mivorio.lwatch.viewmodel.MainViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UserInfoContinuation extends ContinuationImpl {
    public Object result;
    public int stateFlags;
    public User user;
    public MainViewModel viewModel;
    public ApiService apiService;
    public final MainViewModel model;

    public UserInfoContinuation(MainViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public Object invokeSuspend(Object o) {
        result = o;
        // Mark the call as resumed before re-entering the suspend function
        stateFlags |= 0x80000000;
        return MainViewModel.loadUserInfo(model,null, null, this);
    }
}
