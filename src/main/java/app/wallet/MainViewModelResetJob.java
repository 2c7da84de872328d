/*
 * Coroutine body that resets the main view model's withdraw state. It clears loading, sets the
 * withdraw list to a new empty list and refreshes the sign list. create builds a fresh instance
 * bound to the same model, and invoke runs create and then invokeSuspend with Unit.
 */
package app.wallet;

import com.mivorio.lwatch.viewmodel.MainViewModel;

import compose.ComposableFunction2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.util2.AppUtils;

import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;

import kotlin.Unit;

public final class MainViewModelResetJob extends SuspendLambda implements ComposableFunction2 {
    public final MainViewModel model;

    public MainViewModelResetJob(MainViewModel model, Continuation completion) {
        // The arity of 2 matches invoke's two arguments, a scope and a continuation.
        super(2, completion);
        this.model = model;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result is a failure, before any state changes.
        AppUtils.throwOnFailure(result);
        MainViewModel mainViewModel = this.model;
        mainViewModel.clearLoading();
        mainViewModel.withdrawListLiveData.setValue(new ArrayList());
        mainViewModel.refreshSignList();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MainViewModelResetJob(model, completion);
    }

    @Override
    public final Object invoke(Object receiver, Object completion) {
        return ((MainViewModelResetJob) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
