/*
 * Resume record for MainViewModel.loadReward: on resume it stores the delivered value, flags the
 * call as resumed and calls loadReward again with model, two null arguments and itself, returning
 * what it returns.
 */
package app.home;

import app.network.ApiService;
import kotlin.coroutines.Continuation;
import com.mivorio.lwatch.data.model.RewardResult;
import com.mivorio.lwatch.viewmodel.MainViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RewardContinuation extends ContinuationImpl {
    public Object result;
    public int stateFlags;
    public RewardResult reward;
    public MainViewModel viewModel;
    public ApiService apiService;
    public Object token;
    public final MainViewModel model;

    public RewardContinuation(MainViewModel model, Continuation continuation) {
        super(continuation);
        this.model = model;
    }

    @Override
    public Object invokeSuspend(Object o) {
        result = o;
        // Mark the call as resumed before re-entering the suspend function
        stateFlags |= 0x80000000;
        return MainViewModel.loadReward(model,null, null, this);
    }
}
