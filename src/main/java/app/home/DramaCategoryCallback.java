/*
 * Receives the drama category list from the drama service and stores it in the view model's follow
 * list; errors are only logged under the "HomeScreen" tag.
 */
package app.home;

import android.util.Log;

import com.bytedance.sdk.djx.IDJXService;
import com.mivorio.lwatch.viewmodel.DramaViewModel;

import java.util.List;

import unnamed.MiscUtils;

public final class DramaCategoryCallback implements IDJXService.IDJXDramaCategoryCallback {
    public final DramaViewModel viewModel;

    public DramaCategoryCallback(DramaViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onError(int code, String message) {
        MiscUtils.logConcatString("onError: ", message, "HomeScreen");
    }

    @Override
    public void onSuccess(List categories) {
        Log.d("HomeScreen","onSuccess: "+(categories != null ? categories.size() : null));
        // A null list leaves the previous value untouched, while an empty list still replaces it.
        if (categories != null) viewModel.getFollowList().setValue(categories);
    }
}
