/*
 * Shares one final class across several jobs by keeping four untyped slots (executor, futures,
 * lock, prefs) whose contents depend on how the instance was built; each method works only when
 * the slots hold the types it casts them to. getInstance builds a process-wide scheduler: a
 * one-thread ScheduledThreadPoolExecutor, a HashMap from job key to ScheduledFuture guarded by a
 * plain lock object, and the "mipush_extra" SharedPreferences, which scheduleOnce,
 * schedulePeriodic, findFuture and cancelJob all work on. In other roles addPrimitive groups
 * primitive entries by output prefix, build checks MAC settings into an m9.MacParams, and
 * checkDuplicate tracks strings already seen. onLog and onResult are callbacks that forward a JSON
 * record to an archive call or to a bridge callback.
 */
package cashier.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.service.ICJPayFingerprintSwitchCallback;
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayXBridgeCallback;
import com.alralin.empay.R;

import java.io.File;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/** Shared holder whose four generic slots are used differently depending on the constructor. */
public final class FingerprintJobHolder implements ICJPayFingerprintSwitchCallback, j4.LogCallback {
    /**
     * Volatile so that the unlocked first check in getInstance never sees a holder whose slots are
     * still being filled.
     */
    public static volatile FingerprintJobHolder instance;
    /**
     * Scheduler executor, MAC key size in bytes for build, first seen string for checkDuplicate,
     * Context for onResult, or log task for onLog.
     */
    public Object executor;
    /**
     * Map of futures or entries, MAC tag size, second seen string, output directory for onLog, or
     * the reply map for onResult.
     */
    public Object futures;
    /**
     * Lock for the futures map, primary entry in addPrimitive, hash kind for build, or the bridge
     * callback in onResult.
     */
    public Object lock;
    /**
     * SharedPreferences for the scheduler, MAC variant for build, or the overflow set in
     * checkDuplicate.
     */
    public Object prefs;

    /**
     * Selects a preset by code: 9 puts f9.ParamVariant.DEFAULT in prefs, 10 puts
     * m9.MacVariant.DEFAULT in prefs (build still rejects it until key size, tag size and hash are
     * set), 11 leaves every slot null, and any other code stores the string
     * "tp.cashier.trade_query" in executor.
     */
    public FingerprintJobHolder(int i) {
        if (i != 9) {
            if (i != 10) {
                if (i != 11) {
                    this.executor = "tp.cashier.trade_query";
                    this.futures = null;
                    this.prefs = null;
                    this.lock = null;
                    return;
                }
                return;
            }
            this.executor = null;
            this.futures = null;
            this.lock = null;
            this.prefs = m9.MacVariant.DEFAULT;
            return;
        }
        this.executor = null;
        this.futures = null;
        this.lock = null;
        this.prefs = f9.ParamVariant.DEFAULT;
    }

    @Override // j4.LogCallback
    public final void onLog(JSONObject jsonObject) {
        // The archive file is named "logZip" inside the directory held in futures; the last
        // argument combines the values from prefs and lock.
        p4.LogZipper.zip(((j4.LogTask) this.executor).tag, jsonObject.toString(), new File((File) this.futures, "logZip"), pb.Codec.combine(((p4.ArchiveConfig) this.prefs).value, ((p4.ArchiveEntry) this.lock).value));
    }

    /**
     * Reads under the lock because the HashMap is not thread-safe and cancelJob and the schedule
     * methods change it; returns null when the job's key has no entry.
     */
    public final ScheduledFuture findFuture(Job job) {
        ScheduledFuture scheduledFuture;
        synchronized (this.lock) {
            scheduledFuture = (ScheduledFuture) ((Map) this.futures).get(job.getKey());
        }
        return scheduledFuture;
    }

    /**
     * Slots are stored as given, with no type checks; a later method cast reveals any mismatch.
     */
    public FingerprintJobHolder(Object prefs, Object executor, Serializable futures, Object lock) {
        this.prefs = prefs;
        this.executor = executor;
        this.futures = futures;
        this.lock = lock;
    }

    public FingerprintJobHolder(String first, String second, String third, c6.ResultHandler handler) {
        this.executor = first;
        this.futures = second;
        this.prefs = third;
        this.lock = handler;
    }

    public FingerprintJobHolder(d5.Element firstElement, d5.Element secondElement, g1.Transform firstTransform, g1.Transform secondTransform) {
        this.executor = firstElement;
        this.futures = secondElement;
        this.lock = firstTransform;
        this.prefs = secondTransform;
    }

    /**
     * Only lock is set; the other three slots stay null.
     */
    public FingerprintJobHolder(Object lock) {
        this.lock = lock;
    }

    public FingerprintJobHolder() {
    }

    /**
     * Double-checked locking: the context is used only by the call that creates the holder, and
     * later contexts are ignored. With a single worker thread, jobs run one at a time, so a slow
     * job delays every later one.
     */
    public static FingerprintJobHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (FingerprintJobHolder.class) {
                if (instance == null) {
                    FingerprintJobHolder fingerprintJobHolder = new FingerprintJobHolder();
                    fingerprintJobHolder.executor = new ScheduledThreadPoolExecutor(1);
                    fingerprintJobHolder.futures = new HashMap();
                    fingerprintJobHolder.lock = new Object();
                    // Mode 0 is Context.MODE_PRIVATE.
                    fingerprintJobHolder.prefs = context.getSharedPreferences("mipush_extra", 0);
                    instance = fingerprintJobHolder;
                }
            }
        }
        return instance;
    }

    /**
     * Delay is in seconds; the future is not put in the map, so findFuture and cancelJob cannot
     * see this task.
     */
    public final void scheduleAfter(int delay, Runnable runnable) {
        ((ScheduledThreadPoolExecutor) this.executor).schedule(runnable, delay, TimeUnit.SECONDS);
    }

    /**
     * Removes the entry inside the lock but cancels outside it. cancel(false) lets a run already
     * in progress finish and stops later runs of a periodic job; returns false when the key is
     * unknown.
     */
    public final boolean cancelJob(String key) {
        ScheduledFuture scheduledFuture;
        synchronized (this.lock) {
            scheduledFuture = (ScheduledFuture) ((Map) this.futures).get(key);
            if (scheduledFuture == null) {
                return false;
            }
            ((Map) this.futures).remove(key);
        }
        return scheduledFuture.cancel(false);
    }

    /**
     * Returns false without scheduling if the job's key already has a future. Otherwise it returns
     * true even if scheduling threw, in which case the error is logged and no entry is stored.
     */
    public final boolean schedulePeriodic(Job job, int period, int minDelay) {
        if (findFuture(job) != null) {
            return false;
        }
        String lastTimeKey = androidx.compose.material.a_2.C("last_job_time", job.getKey());
        PeriodicJobTask task = new PeriodicJobTask(this, job, lastTimeKey);
        // A job never run before reads 0, which makes elapsed huge, so the first run waits
        // minDelay.
        long lastTime = ((SharedPreferences) this.prefs).getLong(lastTimeKey, 0L);
        // abs keeps elapsed non-negative if the clock moved back. Example with period 3600 and
        // minDelay 60: after 1000 s elapsed, 1000 < 3540 gives delay 2600; after 3550 s, delay is
        // 60. If period is below minDelay, the delay is always minDelay.
        long elapsed = Math.abs(System.currentTimeMillis() - lastTime) / 1000L;
        // First run waits for what is left of the period since the last recorded run, but at least minDelay.
        int delay = elapsed < period - minDelay ? (int) (period - elapsed) : minDelay;
        try {
            ScheduledFuture futures = ((ScheduledThreadPoolExecutor) this.executor).scheduleAtFixedRate(task, delay, period, TimeUnit.SECONDS);
            synchronized (this.lock) {
                ((Map) this.futures).put(job.getKey(), futures);
            }
        } catch (Exception e) {
            se.Logger.logError(e);
        }
        return true;
    }

    /**
     * Requires futures to be a ConcurrentMap; null there means building has ended. Both primitives
     * may be set, but not both null, and only ENABLED keys are accepted.
     */
    public final void addPrimitive(Object fullPrimitive, Object primitive, q9.KeyRecord key, boolean primary) throws GeneralSecurityException {
        if (((ConcurrentMap) this.futures) == null) {
            throw new IllegalStateException("addPrimitive cannot be called after build");
        }
        if (fullPrimitive == null && primitive == null) {
            throw new GeneralSecurityException("at least one of the `fullPrimitive` or `primitive` must be set");
        }
        if (key.getStatus() == q9.KeyStatus.ENABLED) {
            ConcurrentMap concurrentMap = (ConcurrentMap) this.futures;
            Integer idRequirement = Integer.valueOf(key.getKeyId());
            // A RAW prefix type carries no id requirement into key parsing.
            if (key.getPrefixType() == q9.PrefixType.RAW) {
                idRequirement = null;
            }
            e9.KeyFormat parsedKey = l9.KeyParserRegistry.global.parseKey(l9.SerializedKey.create(key.getKeyData().getTypeUrl(), key.getKeyData().getValue(), key.getKeyData().getMaterialType(), key.getPrefixType(), idRequirement));
            // The 5-byte prefixes are a marker byte followed by the key id in big-endian order
            // (ByteBuffer's default). Example: key id 42 at ordinal 1 gives 01 00 00 00 2A;
            // ordinals 2 and 4 start with 00; ordinal 3 is empty; any other ordinal throws.
            int prefixOrdinal = key.getPrefixType().ordinal();
            byte[] outputPrefix = e9.KeyFormat.EMPTY_PREFIX;
            if (prefixOrdinal != 1) {
                if (prefixOrdinal == 2) {
                    outputPrefix = ByteBuffer.allocate(5).put((byte) 0).putInt(key.getKeyId()).array();
                } else if (prefixOrdinal == 3) {
                    outputPrefix = e9.KeyFormat.EMPTY_PREFIX;
                } else {
                    if (prefixOrdinal != 4) {
                        throw new GeneralSecurityException("unknown output prefix type");
                    }
                    outputPrefix = ByteBuffer.allocate(5).put((byte) 0).putInt(key.getKeyId()).array();
                }
            } else {
                outputPrefix = ByteBuffer.allocate(5).put((byte) 1).putInt(key.getKeyId()).array();
            }
            e9.PrimitiveEntry entry = new e9.PrimitiveEntry(fullPrimitive, primitive, outputPrefix, key.getStatus(), key.getPrefixType(), key.getKeyId(), key.getKeyData().getTypeUrl(), parsedKey);
            ArrayList entries = new ArrayList();
            entries.add(entry);
            e9.PrefixKey prefixKey = new e9.PrefixKey(entry.getIdentifier());
            // Entries sharing an identifier accumulate in insertion order: the put returns the old
            // list, which is then replaced by old plus new; each stored list is unmodifiable.
            List previous = (List) concurrentMap.put(prefixKey, Collections.unmodifiableList(entries));
            if (previous != null) {
                ArrayList mergedEntries = new ArrayList();
                mergedEntries.addAll(previous);
                mergedEntries.add(entry);
                concurrentMap.put(prefixKey, Collections.unmodifiableList(mergedEntries));
            }
            // A second primary throws, and by then its entry has already been added to the map.
            if (primary) {
                if (((e9.PrimitiveEntry) this.lock) != null) {
                    throw new IllegalStateException("you cannot set two primary primitives");
                }
                this.lock = entry;
                return;
            }
            return;
        }
        throw new GeneralSecurityException("only ENABLED key is allowed");
    }

    /**
     * Same duplicate check as schedulePeriodic, but runs once after delay seconds, and an
     * exception from schedule is not caught here.
     */
    public final boolean scheduleOnce(Job job, int delay) {
        if (findFuture(job) != null) {
            return false;
        }
        OneShotJobTask task = new OneShotJobTask(this, job);
        ScheduledFuture futures = ((ScheduledThreadPoolExecutor) this.executor).schedule(task, delay, TimeUnit.SECONDS);
        synchronized (this.lock) {
            ((Map) this.futures).put(job.getKey(), futures);
        }
        return true;
    }

    /**
     * All four slots must be set. Key size must be at least 16 bytes, and tag size at least 10
     * bytes and at most the hash output: 20 for SHA1, 28 for SHA224, 32 for SHA256, 48 for SHA384,
     * 64 for SHA512. Example: SHA256 with tag 16 passes, and tag 40 throws.
     */
    public final m9.MacParams build() throws GeneralSecurityException {
        if (((Integer) this.executor) == null) {
            throw new GeneralSecurityException("key size is not set");
        }
        if (((Integer) this.futures) == null) {
            throw new GeneralSecurityException("tag size is not set");
        }
        if (((m9.HashKind) this.lock) == null) {
            throw new GeneralSecurityException("hash type is not set");
        }
        if (((m9.MacVariant) this.prefs) == null) {
            throw new GeneralSecurityException("variant is not set");
        }
        if (((Integer) this.executor).intValue() < 16) {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; must be at least 16 bytes", (Integer) this.executor));
        }
        int tagSize = ((Integer) this.futures).intValue();
        m9.HashKind hashKind = (m9.HashKind) this.lock;
        if (tagSize < 10) {
            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", Integer.valueOf(tagSize)));
        }
        m9.HashKind sha1 = m9.HashKind.SHA1;
        if (hashKind == sha1) {
            if (tagSize > 20) {
                throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", Integer.valueOf(tagSize)));
            }
        } else {
            m9.HashKind sha224 = m9.HashKind.SHA224;
            if (hashKind == sha224) {
                if (tagSize > 28) {
                    throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", Integer.valueOf(tagSize)));
                }
            } else {
                m9.HashKind sha256 = m9.HashKind.SHA256;
                if (hashKind == sha256) {
                    if (tagSize > 32) {
                        throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", Integer.valueOf(tagSize)));
                    }
                } else {
                    m9.HashKind sha384 = m9.HashKind.SHA384;
                    if (hashKind == sha384) {
                        if (tagSize > 48) {
                            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", Integer.valueOf(tagSize)));
                        }
                    } else {
                        m9.HashKind sha512 = m9.HashKind.SHA512;
                        if (hashKind != sha512) {
                            throw new GeneralSecurityException("unknown hash type; must be SHA256, SHA384 or SHA512");
                        }
                        if (tagSize > 64) {
                            throw new GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", Integer.valueOf(tagSize)));
                        }
                    }
                }
            }
        }
        // Arguments are passed in the order key size, tag size, variant, hash kind.
        return new m9.MacParams((Integer) this.executor, (Integer) this.futures, (m9.MacVariant) this.prefs, (m9.HashKind) this.lock);
    }

    /** Records the value and returns true if it was seen before; the first two values are kept without a set. */
    public final boolean checkDuplicate(String value) {
        Object first = this.executor;
        if (((String) first) == null) {
            this.executor = value;
            return false;
        }
        if (value.equals((String) first)) {
            return true;
        }
        Object second = this.futures;
        if (((String) second) == null) {
            this.futures = value;
            return false;
        }
        if (value.equals((String) second)) {
            return true;
        }
        // The set is made only on the third distinct value and seeded with the first two, so from
        // then on it holds every value seen. Example: "a","b","c","c" returns false, false, false,
        // true.
        if (((HashSet) this.prefs) == null) {
            HashSet hashSet = new HashSet(16);
            this.prefs = hashSet;
            hashSet.add((String) this.executor);
            ((HashSet) this.prefs).add((String) this.futures);
        }
        return !((HashSet) this.prefs).add(value);
    }

    @Override // com.android.ttcjpaysdk.base.service.ICJPayFingerprintSwitchCallback
    public final void onResult(boolean succeeded, boolean enabled, String message, int style) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", succeeded ? "0" : "1");
            json.put("bioPaymentState", !enabled ? "0" : "1");
            json.put("style", style);
            if (succeeded) {
                if (enabled) {
                    json.put("msg", ((Context) this.executor).getString(R.string.cj_pay_fingerprint_enable_succeeded_tips));
                } else {
                    json.put("msg", ((Context) this.executor).getString(R.string.cj_pay_fingerprint_disable_succeeded));
                }
            } else if (TextUtils.isEmpty(message)) {
                if (!enabled) {
                    json.put("msg", ((Context) this.executor).getString(R.string.cj_pay_fingerprint_enable_failed));
                } else {
                    json.put("msg", ((Context) this.executor).getString(R.string.cj_pay_fingerprint_disable_failed));
                }
            } else {
                json.put("msg", message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((HashMap) this.futures).put("data", json);
        ((ICJPayXBridgeCallback) this.lock).success((HashMap) this.futures);
    }
}
