/*
 * Coroutine body that calls refreshData on the captured MainViewModel once and finishes with Unit,
 * never suspending. invoke makes a fresh copy through create for the given continuation and
 * returns that copy's invokeSuspend result. Each launch therefore works on its own instance while
 * sharing the view model.
 */
package app.ui.welfare;

import com.mivorio.lwatch.viewmodel.MainViewModel;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import compose.ComposableFunction2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.util2.AppUtils;

import kotlin.Unit;

public final class ViewModelRefresher extends SuspendLambda implements ComposableFunction2 {
    public final MainViewModel $viewModel;

    public ViewModelRefresher(MainViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure($result);
        // Any exception thrown by refreshData propagates out of invokeSuspend and fails the
        // coroutine.
        this.$viewModel.refreshData();
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ViewModelRefresher(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ViewModelRefresher) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
