/*
 * Coroutine body that runs against a MainViewModel. It stamps the current time into
 * adLoadedLiveData, measures the whole seconds since the time held in adReadyLiveData, and logs
 * both times and the gap. It then launches ShowMessageLambda in the view model's scope. invoke
 * builds a fresh instance through create, runs it once, ignores invokeSuspend's value and returns
 * FALSE.
 */
package app.torvodex;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.mivorio.lwatch.viewmodel.MainViewModel;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.Temporal;

import kotlinx.coroutines.CoroutineScope;
import app.home.ShowMessageLambda;
import app.util2.AppUtils;
import kotlin.coroutines.Continuation;
import compose.ComposableFunction2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

public final class AppUsageTracker extends SuspendLambda implements ComposableFunction2 {
    public final MainViewModel $viewModel;

    public AppUsageTracker(MainViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure($result);
        MainViewModel mainViewModel = this.$viewModel;
        MutableLiveData<LocalDateTime> mutableLiveData = mainViewModel.adLoadedLiveData;
        // LiveData.setValue must be called on the main thread. The value written here is read back
        // from the same LiveData on the next lines.
        mutableLiveData.setValue(LocalDateTime.now());
        LiveData liveData = mainViewModel.adReadyLiveData;
        // adReadyLiveData must already hold a time, because Duration.between rejects null.
        // getSeconds drops the fraction, so a gap of 65.7 seconds logs as 65.
        long mSeconds = Duration.between((Temporal) liveData.getValue(), (Temporal) mainViewModel.adLoadedLiveData.getValue()).getSeconds();
        Log.d("AppUsage1", "openTime: " + liveData.getValue() + " closeTime: " + mainViewModel.adLoadedLiveData.getValue() + "usageTime: " + mSeconds);
        // The message coroutine is not awaited, so this body returns without waiting for it. It is
        // tied to the view model's scope rather than to this coroutine.
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(mainViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ShowMessageLambda(mainViewModel, null));
        return Boolean.FALSE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AppUsageTracker(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ((AppUsageTracker) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        return Boolean.FALSE;
    }
}
