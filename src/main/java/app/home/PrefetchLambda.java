/*
 * Coroutine body bound to one MainViewModel that reads NetworkConfig's certificate pinner and
 * builds the Retrofit-backed ApiService from the view model's application context, then completes
 * with Unit without suspending. invoke makes a fresh copy through create for the given
 * continuation and runs it once.
 */
package app.home;

import kotlinx.coroutines.CoroutineScope;
import app.network.ApiService;
import app.network.NetworkConfig;
import app.util2.AppUtils;
import kotlin.coroutines.Continuation;
import com.mivorio.lwatch.viewmodel.MainViewModel;
import compose.ComposableFunction2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import okhttp3.CertificatePinner;

public final class PrefetchLambda extends SuspendLambda implements ComposableFunction2 {
    public final MainViewModel viewModel;

    public PrefetchLambda(MainViewModel model, Continuation continuation) {
        // Arity 2 covers the scope and continuation that invoke receives.
        super(2, continuation);
        this.viewModel = model;
    }

    @Override
    public Continuation create(Object o, Continuation continuation) {
        return new PrefetchLambda(viewModel, continuation);
    }

    @Override
    public Object invoke(Object o, Object o2) {
        // The first argument must be a CoroutineScope, or the cast throws ClassCastException.
        return ((PrefetchLambda) create((CoroutineScope) o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(obj);
        // Touches the network setup; the values are not used further
        CertificatePinner pinner = NetworkConfig.certificatePinner;
        // No exception is caught here, so a failure while building the client propagates out of
        // invokeSuspend to the running coroutine.
        ApiService api = NetworkConfig.createRetrofit(viewModel.appContext).getService();
        return Unit.INSTANCE;
    }
}
