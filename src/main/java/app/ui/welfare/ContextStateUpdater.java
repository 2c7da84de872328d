/*
 * Coroutine body that builds a ShakeDetector from the captured Context and stores it in the
 * captured MutableState, so composables reading that state see the new detector and recompose.
 * create copies the captured pair into a fresh instance for each continuation. invoke runs that
 * copy once and returns its result.
 */
package app.ui.welfare;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.CoroutineScope;
import app.util2.AppUtils;
import kotlin.coroutines.Continuation;
import compose.ComposableFunction2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import unnamed.ShakeDetector;

public final class ContextStateUpdater extends SuspendLambda implements ComposableFunction2 {
    public final Context $context;
    public final MutableState $state$delegate;

    public ContextStateUpdater(Context context, MutableState<ShakeDetector> mutableState, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$state$delegate = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ContextStateUpdater(this.$context, this.$state$delegate, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ContextStateUpdater) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(obj);
        // Every run constructs a new detector and replaces whatever the state held. The body never
        // suspends, so it completes in a single step and returns Unit.
        ShakeDetector shakeDetector = new ShakeDetector(this.$context);
        this.$state$delegate.setValue(shakeDetector);
        return Unit.INSTANCE;
    }
}
