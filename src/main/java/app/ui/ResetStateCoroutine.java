package app.ui;

import androidx.compose.runtime.State;

import com.mivorio.lwatch.data.model.User;
import com.mivorio.lwatch.viewmodel.MainViewModel;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ResetStateCoroutine extends SuspendLambda implements Function2 {
    /**
     * Suspend lambda with no suspension point. Each run clears loading, rebinds the invite code,
     * empties both record lists and calls loadWatchCoins(1).
     */
    public ResetStateCoroutine(MainViewModel viewModel, State userState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.userState = userState;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The coroutine machinery calls create for every launch, so each run gets a fresh instance
        // with the same view model and state.
        return new ResetStateCoroutine(viewModel, userState, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ResetStateCoroutine) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows any failure handed in on resume before state is touched.
        ResultKt.throwOnFailure($result);
        MainViewModel mainViewModel = viewModel;
        mainViewModel.clearLoading();
        User user = (User) userState.getValue();
        String inviteCode = "";
        // A missing user and a user without an invite code both bind the empty string, so
        // bindInviteCode never receives null.
        if (user != null && (inviteCode = user.getInviteCode()) == null) {
            inviteCode = "";
        }
        mainViewModel.bindInviteCode(inviteCode);
        // New lists are set rather than clearing the old ones, so any earlier list a reader holds
        // is left unchanged.
        mainViewModel.inviteRecords.setValue(new ArrayList());
        mainViewModel.coinRecords.setValue(new ArrayList());
        mainViewModel.loadWatchCoins(1);
        return Unit.INSTANCE;
    }

    public final State userState;
    public final MainViewModel viewModel;
}
