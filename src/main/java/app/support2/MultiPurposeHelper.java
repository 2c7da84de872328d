package app.support2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;

import app.binding.BindingSource;

import app.common.BindEngineImpl;
import app.common.RemoteServiceProxy;

import app.crypto.ByteArray;
import app.crypto.KeyAccess;

import app.device.OaidInfo;

import app.event.StatusSerializer;

import app.honor.HonorOaidImpl;
import app.honor.callback.OaidCallback;
import app.honor.callback.TrackLimitCallback;
import app.honor.service.OaidService;
import app.honor.service.OaidServiceProxy;
import app.honor.service.OaidServiceStub;

import app.imageheader.ByteReader;
import app.imageheader.EndOfFileException;

import app.log.LogManager;
import app.log.LogSource;
import app.log.Logger;

import app.net.ResponseConverter;

import app.shared.SharedDefaults;

import app.support.ValueCache;
import app.support.ValueStore;

import app.task.TaskCallback;

import app.uriloader.ByteArrayConverter;
import app.uriloader.FactoryLoader;
import app.uriloader.LoaderRegistry;
import app.uriloader.ModelLoader;
import app.uriloader.ModelLoaderFactory;
import app.uriloader.ResourceLoader;
import app.uriloader.UriFetcherFactory;

import app.util.SizeUtils;

import app.worker.MessageWorker;

import cashier.fingerprint.ResultHandler;

import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Optional;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MiscUtils;

/**
 * One class serving many interfaces. kind picks the role and target holds the object that role
 * casts to. A method whose role does not match target throws ClassCastException.
 */
public final class MultiPurposeHelper implements ValueCache, StatusSerializer, com.apm.insight.c, UriFetcherFactory, ModelLoaderFactory, ByteArrayConverter, ByteReader, LogSource, RemoteServiceProxy, TaskCallback, ResultHandler, ResponseConverter {
    public static MultiPurposeHelper instance;
    public int kind;
    public Object target;

    /**
     * Only kinds 15 and 20 get a target here: 15 an empty list, 20 SharedDefaults.DEFAULT_VALUE.
     * Any other kind leaves target null.
     */
    public MultiPurposeHelper(int i) {
        this.kind = i;
        if (i != 15) {
            if (i != 20) {
                return;
            }
            this.target = SharedDefaults.DEFAULT_VALUE;
        } else {
            this.target = new ArrayList();
        }
    }

    public MultiPurposeHelper(String str) {
        this.kind = 23;
        this.target = new File(str);
    }

    /**
     * Kind 2 wraps the private preferences file that getStringJson reads.
     */
    public MultiPurposeHelper(Context context) {
        this.kind = 2;
        this.target = context.getSharedPreferences("device_register_oaid_refine", 0);
    }

    public MultiPurposeHelper(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Binding sources always use kind 12.
     */
    public MultiPurposeHelper(BindingSource source) {
        this(source, 12);
    }

    @Override
    public final Object asInterface(IBinder iBinder) {
        // Touches the stub class so its static state is initialized.
        int initMarker = OaidServiceStub.INIT_MARKER;
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.hihonor.cloudservice.oaid.IOAIDService");
        // A same-process binder is returned directly. Otherwise calls go through a proxy that
        // holds the remote binder.
        if (queryLocalInterface == null || !(queryLocalInterface instanceof OaidService)) {
            OaidServiceProxy proxy = new OaidServiceProxy();
            proxy.remote = iBinder;
            return proxy;
        }
        return (OaidService) queryLocalInterface;
    }

    @Override
    public final Object convertResponse(Object responseBody) throws IOException {
        ResponseBody body = (ResponseBody) responseBody;
        // Gives an empty Optional when the wrapped converter returns null.
        return Optional.ofNullable(((ResponseConverter) this.target).convertResponse(body));
    }

    @Override
    public final com.bumptech.glide.load.data.e createUriFetcher(Uri uri) {
        // Target must be a ContentResolver for this role.
        return new com.bumptech.glide.load.data.a_2((ContentResolver) this.target, uri, 0);
    }

    @Override
    public final Object getClientUdid() {
        // Target must be a ValueStore, and the udid lives under the key clientudid.
        return ((ValueStore) this.target).get("clientudid");
    }

    @Override
    public final void setClientUdid(Object udid) {
        ((ValueStore) this.target).put("clientudid", (String) udid);
    }

    @Override
    public final boolean isUdidValid(Object udid) {
        return SizeUtils.isValid((String) udid);
    }

    @Override
    public final boolean isSameUdid(Object first, Object second) {
        return SizeUtils.isSame((String) first, (String) second);
    }

    @Override
    public final String loadFromStore(Object key, Object defaultValue, ValueStore store) {
        return store.getOrDefault((String) key, (String) defaultValue);
    }

    @Override
    public final Class getDataClass() {
        return ByteBuffer.class;
    }

    @Override
    public final Object convert(byte[] bytes) {
        return ByteBuffer.wrap(bytes);
    }

    public final int getSize() {
        // Kind 18 reports the wrapped object's size. Every other kind assumes target is a
        // ByteArray and returns its byte count.
        switch (this.kind) {
            case 18:
                return ((com.google.crypto.tink.shaded.protobuf.k_2) this.target).size();
            default:
                return ((ByteArray) this.target).data.length;
        }
    }

    @Override
    public final BasicPushStatus getStatus() {
        return (UnRegisterStatus) this.target;
    }

    @Override
    public final String getStatusExtraKey() {
        return "extra_app_push_un_register_status";
    }

    @Override
    public final String getStatusName() {
        return "un_register_status";
    }

    public final OaidInfo getStringJson() {
        SharedPreferences sharedPreferences = (SharedPreferences) this.target;
        // A missing or empty stored value returns null, and so does malformed JSON.
        String string = sharedPreferences.getString("oaid", "");
        if (!TextUtils.isEmpty(string)) {
            try {
                JSONObject jSONObject = new JSONObject(string);
                String optString = jSONObject.optString("id", null);
                String optString2 = jSONObject.optString("req_id", null);
                // Absent keys map to null, which keeps "not recorded" apart from a stored value.
                // The -1 fallback appears only when a key holds a non-numeric value.
                Boolean valueOf = jSONObject.has("is_track_limited") ? Boolean.valueOf(jSONObject.optBoolean("is_track_limited")) : null;
                Long valueOf2 = jSONObject.has("take_ms") ? Long.valueOf(jSONObject.optLong("take_ms", -1L)) : null;
                Long valueOf3 = jSONObject.has("time") ? Long.valueOf(jSONObject.optLong("time", -1L)) : null;
                Integer valueOf4 = jSONObject.has("query_times") ? Integer.valueOf(jSONObject.optInt("query_times", -1)) : null;
                Long valueOf5 = jSONObject.has("hw_id_version_code") ? Long.valueOf(jSONObject.optLong("hw_id_version_code", -1L)) : null;
                return new OaidInfo(optString, optString2, valueOf, valueOf2, valueOf3, valueOf4, valueOf5, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final JSONObject getProcessInfo() {
        JSONObject object = new JSONObject();
        try {
            // A failure skips the remaining puts, so callers may get an object missing
            // isMainProcess or both keys.
            object.put("appId", ((BindEngineImpl) this.target).config.appId);
            object.put("isMainProcess", ((BindEngineImpl) this.target).environment.isMainProcess());
        } catch (Throwable unused) {
        }
        return object;
    }

    @Override
    public final ModelLoader build(LoaderRegistry registry) {
        // Kind 9 builds a resource loader that delegates to the Uri-to-file-descriptor loader.
        // Other kinds wrap this helper.
        switch (this.kind) {
            case 9:
                return new ResourceLoader((Resources) this.target, registry.build(Uri.class, ParcelFileDescriptor.class));
            default:
                return new FactoryLoader(this);
        }
    }

    @Override
    public final Object invokeRemote(Object obj) throws RemoteException {
        OaidService service = (OaidService) obj;
        // A null service is logged and returns null without touching the binder.
        if (service == null) {
            Logger logger = LogManager.global();
            ((LogManager) logger).log(null, "honor# service is null", null, new Object[0]);
            return null;
        }
        OaidCallback oaidCallback = ((HonorOaidImpl) this.target).oaidCallback;
        IBinder iBinder = ((OaidServiceProxy) service).remote;
        // Two blocking calls run in order: code 2 sends the OAID callback, then code 3 sends the
        // track-limit callback. Parcels are recycled in finally, so a failed call does not leak
        // them.
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
            obtain.writeStrongBinder(oaidCallback == null ? null : oaidCallback);
            iBinder.transact(2, obtain, obtain2, 0);
            // Rethrows any exception reported by the remote side, which skips the second call.
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
        TrackLimitCallback trackLimitCallback = ((HonorOaidImpl) this.target).trackLimitCallback;
        Parcel obtain3 = Parcel.obtain();
        Parcel obtain4 = Parcel.obtain();
        try {
            obtain3.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDService");
            obtain3.writeStrongBinder(trackLimitCallback == null ? null : trackLimitCallback);
            iBinder.transact(3, obtain3, obtain4, 0);
            obtain4.readException();
        } finally {
            obtain4.recycle();
            obtain3.recycle();
        }
        // Returns the empty string once both transactions finish without an exception.
        return "";
    }

    @Override
    public final short readByte() {
        try {
            Object obj = this.target;
            int read = ((InputStream) obj).read();
            // End of stream is reported as EndOfFileException instead of -1.
            if (read == -1) {
                throw new EndOfFileException();
            }
            return (short) read;
        } catch (Throwable th) {
            // A checked IOException escapes here without being declared.
            throw sneakyThrow(th);
        }
    }

    @Override
    public final int readFully(int i, byte[] bArr) {
        try {
            Object obj = this.target;
            int i3 = 0;
            int i4 = 0;
            // Loops because one read may return fewer bytes than requested.
            while (i3 < i) {
                i4 = ((InputStream) obj).read(bArr, i3, i - i3);
                if (i4 == -1) {
                    break;
                }
                i3 += i4;
            }
            // Throws only when nothing was read before end of stream. A short read returns its
            // count.
            if (i3 == 0 && i4 == -1) {
                throw new EndOfFileException();
            }
            return i3;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final int readUnsignedShort() {
        // Big-endian, with the first byte high: 0x12 then 0x34 gives 0x1234. Java's left-to-right
        // operand evaluation fixes the order.
        return readByte() << 8 | readByte();
    }

    @Override
    public final long skip(long l) {
        try {
            // A negative count skips nothing.
            if (l < 0L) {
                return 0L;
            }
            long remaining;
            long skipped;
            for (remaining = l; remaining > 0L; remaining -= skipped) {
                skipped = ((InputStream) this.target).skip(remaining);
                // skip may return 0 before the end, so reading one byte tells end of stream apart
                // from a stalled skip.
                if (skipped <= 0L) {
                    if (((InputStream) this.target).read() == -1) {
                        break;
                    }
                    skipped = 1L;
                }
            }
            // Returns the bytes actually skipped. This is less than l only when the stream ended.
            return l - remaining;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final String unregisterStatusToString() {
        String str;
        UnRegisterStatus unRegisterStatus = (UnRegisterStatus) this.target;
        DebugLogger.i("StatusSerialize", "register status serialize unregisterStatusToString start, UnRegisterStatus=" + unRegisterStatus);
        try {
            JSONObject b = com.meizu.cloud.pushsdk.platform.message.a_2.b(new JSONObject(), unRegisterStatus);
            b.put("is_unregister_success", unRegisterStatus.isUnRegisterSuccess());
            str = b.toString();
            DebugLogger.i("StatusSerialize", "register status serialize unregisterStatusToString success, statusText=" + str);
        } catch (JSONException e) {
            DebugLogger.e("StatusSerialize", "register status serialize unregisterStatusToString error, " + e.getMessage());
            e.printStackTrace();
            str = null;
        }
        return str;
    }

    public final void updateActivityUi() {
        // When the check passes, D() runs and w1 is made visible only if P1 is set. Otherwise F()
        // runs.
        if (com.bytedance.sdk.empay.proguard.ae.d_2.a((CJPayH5Activity) this.target)) {
            ((CJPayH5Activity) this.target).D();
            if (((CJPayH5Activity) this.target).P1) {
                ((CJPayH5Activity) this.target).w1.setVisibility(0);
                return;
            }
            return;
        }
        ((CJPayH5Activity) this.target).F();
    }

    public final void sendUpdateMessage() {
        // active is read under the worker's lock, so the message is sent only if the worker is
        // active at that moment.
        synchronized (((MessageWorker) this.target).lock) {
            if (((MessageWorker) this.target).active) {
                ((MessageWorker) this.target).handler.obtainMessage(2131232777).sendToTarget();
            }
        }
    }

    public static void zipFile(File file, String parentPath, ZipOutputStream stream) throws IOException {
        // A blank parent adds no separator, so the entry sits at the archive's top level.
        String entryName = androidx.core.content.a_2.t(parentPath).append(parentPath.trim().length() == 0 ? "" : File.separator)
                .append(file.getName()).toString();
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File child : files) {
                zipFile(child, entryName, stream);
            }
        } else {
            DebugLogger.i("ZipTask",
                    MiscUtils.buildThree("current file ", entryName, "/").append(file.getName()).append(" size is ")
                    .append(file.length() / 1024L).append("KB").toString());
            // Files of 10 MB or more are left out of the archive.
            if (file.length() < 10485760L) {
                // Copies in 1 MiB (1048576-byte) chunks. The 10485760 limit above is 10 MiB.
                byte[] buffer = new byte[1048576];
                BufferedInputStream input = new BufferedInputStream(new FileInputStream(file), 1048576);
                stream.putNextEntry(new ZipEntry(entryName));
                while (true) {
                    int read = input.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    stream.write(buffer, 0, read);
                }
                input.close();
                stream.flush();
                // Each entry is closed before the next putNextEntry.
                stream.closeEntry();
            }
        }
    }

    public final void zipFiles(String directory, ArrayList names) throws IOException {
        // Creates the parent directories of the archive path when the archive does not exist yet.
        if (!((File) this.target).exists()) {
            ((File) this.target).getParentFile().mkdirs();
        }
        ArrayList existing = new ArrayList();
        // Names not found under directory are skipped. The order of names sets the order of
        // entries.
        for (String name : (ArrayList<String>) names) {
            File file = new File(androidx.compose.material.a_2.s(directory, "/", name));
            if (file.exists()) {
                existing.add(file);
            }
        }
        File zip = (File) this.target;
        // An existing archive at this path is overwritten.
        ZipOutputStream stream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip), 1048576));
        for (File file : (ArrayList<File>) existing) {
            zipFile(file, "", stream);
        }
        stream.close();
    }

    /**
     * A null access throws NullPointerException. Otherwise the bytes are wrapped as a kind 19
     * helper.
     */
    public static MultiPurposeHelper fromBytes(byte[] bArr, KeyAccess access) {
        if (access != null) {
            return new MultiPurposeHelper(ByteArray.copyFrom(bArr), 19);
        }
        throw new NullPointerException("SecretKeyAccess required");
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        // Never returns normally. The RuntimeException return type lets callers write throw
        // sneakyThrow(th).
        throw (T) th;
    }
}
