/*
 * Builds a process-wide push client. The constructor picks one of two sets of eleven push service
 * endpoints, domestic or overseas, and stores them in a PushConfig. It then hands that config and
 * a shared scheduled executor to five requester objects. getInstance creates the single instance
 * lazily and returns it on later calls, so every caller shares the same config, scheduler and
 * requesters. All fields but the static instance are final and set only in the constructor.
 */
package app.push;

import android.content.Context;

import com.bumptech.glide.d_2;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.concurrent.ScheduledExecutorService;

import requests.AliasRequester;
import requests.PushRequester;
import requests.SwitchRequester;
import requests.TagRequester;

import scheduling.ExecutorProvider;

public final class PushManager {
    /**
     * Holds the shared instance; it stays null until the first getInstance call.
     */
    public static PushManager instance;

    public final Context context;
    public final PushConfig config;
    public final ScheduledExecutorService scheduler;
    public final boolean ready;

    public final PushRequester primaryRequester;
    public final PushRequester secondaryRequester;
    public final TagRequester tagRequester;
    public final SwitchRequester switchRequester;
    public final AliasRequester aliasRequester;

    public PushManager(Context ctx) {
        // The application context is kept instead of the caller's context, so a passed Activity is
        // not held by this long-lived object.
        this.context = ctx.getApplicationContext();

        // Domestic endpoints are filled in first as defaults, and all eleven are overwritten below
        // when the device reports itself as overseas, so both lists must cover the same fields.
        PushConfig cfg = new PushConfig();
        cfg.registerUrl = "https://api-push.meizu.com/garcia/api/client/message/registerPush";
        cfg.unRegisterUrl = "https://api-push.meizu.com/garcia/api/client/message/unRegisterPush";
        cfg.registerSwitchUrl = "https://api-push.meizu.com/garcia/api/client/message/getRegisterSwitch";
        cfg.changeRegisterSwitchUrl = "https://api-push.meizu.com/garcia/api/client/message/changeRegisterSwitch";
        cfg.changeAllSwitchUrl = "https://api-push.meizu.com/garcia/api/client/message/changeAllSwitch";
        cfg.subscribeTagsUrl = "https://api-push.meizu.com/garcia/api/client/message/subscribeTags";
        cfg.unSubscribeTagsUrl = "https://api-push.meizu.com/garcia/api/client/message/unSubscribeTags";
        cfg.unSubAllTagsUrl = "https://api-push.meizu.com/garcia/api/client/message/unSubAllTags";
        cfg.subTagsUrl = "https://api-push.meizu.com/garcia/api/client/message/getSubTags";
        cfg.subscribeAliasUrl = "https://api-push.meizu.com/garcia/api/client/message/subscribeAlias";
        cfg.unSubscribeAliasUrl = "https://api-push.meizu.com/garcia/api/client/message/unSubscribeAlias";
        d_2.a = true;

        // Only the host changes in this branch; every path matches its default above.
        if (MzSystemUtils.isOverseas()) {
            cfg.registerUrl = "https://api-push.in.meizu.com/garcia/api/client/message/registerPush";
            cfg.unRegisterUrl = "https://api-push.in.meizu.com/garcia/api/client/message/unRegisterPush";
            cfg.registerSwitchUrl = "https://api-push.in.meizu.com/garcia/api/client/message/getRegisterSwitch";
            cfg.changeRegisterSwitchUrl = "https://api-push.in.meizu.com/garcia/api/client/message/changeRegisterSwitch";
            cfg.changeAllSwitchUrl = "https://api-push.in.meizu.com/garcia/api/client/message/changeAllSwitch";
            cfg.subscribeTagsUrl = "https://api-push.in.meizu.com/garcia/api/client/message/subscribeTags";
            cfg.unSubscribeTagsUrl = "https://api-push.in.meizu.com/garcia/api/client/message/unSubscribeTags";
            cfg.unSubAllTagsUrl = "https://api-push.in.meizu.com/garcia/api/client/message/unSubAllTags";
            cfg.subTagsUrl = "https://api-push.in.meizu.com/garcia/api/client/message/getSubTags";
            cfg.subscribeAliasUrl = "https://api-push.in.meizu.com/garcia/api/client/message/subscribeAlias";
            cfg.unSubscribeAliasUrl = "https://api-push.in.meizu.com/garcia/api/client/message/unSubscribeAlias";
        }
        this.config = cfg;

        // The cast assumes ExecutorProvider returns a ScheduledExecutorService; any other executor
        // fails here with a ClassCastException during construction.
        this.scheduler = (ScheduledExecutorService) ExecutorProvider.getExecutor();
        // ready is true once construction finishes; no path in the constructor leaves it false.
        this.ready = true;

        // The two PushRequester instances share config and scheduler and differ only in the fourth
        // constructor argument, 0 versus 1.
        this.primaryRequester = new PushRequester(this.context, this.config, this.scheduler, 0, 0);
        this.secondaryRequester = new PushRequester(this.context, this.config, this.scheduler, 1, 0);
        this.tagRequester = new TagRequester(this.context, this.config, this.scheduler);
        this.switchRequester = new SwitchRequester(this.context, this.config, this.scheduler, null);
        this.aliasRequester = new AliasRequester(this.context, this.config, this.scheduler);
    }

    /**
     * The first null test skips locking once the instance exists. The second test, made under the
     * class lock, stops two threads that both saw null from each building an instance. The context
     * matters only on the first call; later calls ignore it.
     */
    public static PushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager(context);
                }
            }
        }
        return instance;
    }
}
