/*
 * Background job with id "2" that sends a daily client-config check. It builds a config request
 * holding values obtained for the misc and plugin config types, marks both fields as set,
 * serializes the request and wraps it as the payload of a notification with id "-1". The request
 * is logged and then sent through the intent sender. The context field has to be assigned before
 * run, which uses it for both the lookup and the send.
 */
package push.assemble;

import android.content.Context;

import com.xiaomi.push.service.a2_2;
import com.xiaomi.push.service.i0_2;

import java.nio.ByteBuffer;
import java.util.BitSet;

import cashier.fingerprint.BaseJob;
import cashier.fingerprint.ClientConfigRequest;
import cashier.fingerprint.ConfigType;
import cashier.fingerprint.MessageType;
import cashier.fingerprint.PushMessage;
import cashier.fingerprint.ThriftSerializer;

import pushlog.JobLogger;

public final class VersionCheckJob extends BaseJob {

    public Context context;

    @Override
    public final String getJobId() {
        return "2";
    }

    @Override
    public final void run() {
        Context context = this.context;
        i0_2 configStore = i0_2.i(context);
        Object[] logArgs = new Object[]{"-->check version: checkMessage=", null};
        ClientConfigRequest request = new ClientConfigRequest();
        // Bit 0 records that the misc config is set and bit 1 the plugin config, so both entries
        // in the bit set come from this method.
        request.issetBits = new BitSet(2);
        request.miscConfig = a2_2.a(configStore, ConfigType.MISC_CONFIG);
        request.issetBits.set(0, true);
        request.pluginConfig = a2_2.a(configStore, ConfigType.PLUGIN_CONFIG);
        BitSet issetBits = request.issetBits;
        // The log keeps a reference to the request, and bit 1 is set before logging, so the log
        // shows both fields as set.
        logArgs[1] = request;
        issetBits.set(1, true);
        PushMessage message = new PushMessage("-1", false);
        message.action = "daily_check_client_config";
        // The payload is the serialized request bytes, wrapped without copying into a buffer on
        // the message.
        message.payload = ByteBuffer.wrap(ThriftSerializer.serialize(request));
        JobLogger.info("OcVersionCheckJob", logArgs);
        IntentSender.getInstance(context).sendSimple(message, MessageType.Notification, null);
    }
}
