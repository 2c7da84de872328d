/*
 * Coroutine body that turns text plus a bitmap into a QR code image and publishes it on the view
 * model's qrCodeBitmap. A launcher calls invoke with a scope and continuation; invoke builds a
 * fresh copy through create and runs invokeSuspend once, which finishes with Unit without
 * suspending.
 */
package app.home;

import alipay.InviteShareUtils;
import android.graphics.Bitmap;
import kotlinx.coroutines.CoroutineScope;
import app.util2.AppUtils;
import kotlin.coroutines.Continuation;
import com.mivorio.lwatch.viewmodel.MainViewModel;
import compose.ComposableFunction2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

public final class BitmapPostLambda extends SuspendLambda implements ComposableFunction2 {
    public final String text;
    public final Bitmap bitmap;
    public final MainViewModel viewModel;

    public BitmapPostLambda(Bitmap bitmap, MainViewModel model, String text, Continuation continuation) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, continuation);
        this.text = text;
        this.bitmap = bitmap;
        this.viewModel = model;
    }

    @Override
    public Continuation create(Object o, Continuation continuation) {
        return new BitmapPostLambda(bitmap, viewModel, text, continuation);
    }

    @Override
    public Object invoke(Object o, Object o2) {
        // The first argument must be a CoroutineScope, or the cast throws ClassCastException.
        return ((BitmapPostLambda) create((CoroutineScope) o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        AppUtils.throwOnFailure(obj);
        // The QR bitmap is built in this same call, so nothing suspends between creating and
        // posting it.
        Bitmap qrBitmap = InviteShareUtils.createQrCode(text, bitmap);
        viewModel.qrCodeBitmap.postValue(qrBitmap);
        return Unit.INSTANCE;
    }
}
