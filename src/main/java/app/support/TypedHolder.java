/*
 * Holds one untyped payload whose meaning is chosen by an integer kind: each interface method
 * casts value to the type it expects, so an instance must be built with the kind and payload
 * matching the methods it will serve. The longest path decodes QR symbols. decodeQrCode wraps the
 * matrix in a parser, and decodeMatrix unmasks it, reads the codewords and splits them into
 * interleaved blocks. Each block is repaired by correctErrors on a nested holder whose value is a
 * GaloisField, and the data bytes are then parsed as mode segments into text. Other members
 * serialise a subscription-tag status to JSON, add orientation and location fields to event
 * properties, read an identifier from a content provider, expire pending packets, pick a cipher
 * provider, merge annotation maps and release a latch from callbacks. Checked exceptions escape
 * unchecked through sneakyThrow.
 */
package app.support;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import annotations.AnnotationSet;
import auth.AuthScopes;
import blocks.ByteBlock;
import callbacks.FailureListener;
import callbacks.SuccessListener;
import checks.ContextCheck;
import codegroups.EcBlockGroup;
import codes.EcBlock;
import com.alipay.sdk.app.AuthTask;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.xiaomi.push.service.z0_2;
import common.BitMatrix;
import common.BitMatrixResult;
import common.EciCharset;
import crypto.CipherFactory;
import crypto.EngineDefaults;
import crypto.EngineSource;
import engines.QrEncoder;
import errors.BadChecksumException;
import errors.BadFormatException;
import errors.ScanException;
import factory.ObjectFactory;
import filters.EventFilter;
import fragments.FragmentTreeNode;
import fragments.TrackedFragment;
import keys.DigestHolder;
import keys.DigestPool;
import loader.BytesConverter;
import loader.ContentLoader;
import loader.ContentLoaderFactory;
import loader.Registry;
import loader.ResourceUriLoader;
import loader.UriContentLoader;
import loader.UriFetcherFactory;
import logging.LogSink;
import logging.Logger;
import logging.PushLog;
import oaid.IdInfo;
import pay.PayContext;
import push.StatusSerializer;
import qrcode.MirroredFlag;
import qrcode.QrBitStreamParser;
import qrcode.QrFormatInfo;
import qrcode.QrMode;
import qrcode.QrUtil;
import qrcode.QrVersion;
import reedsolomon.GaloisField;
import reedsolomon.GfPoly;
import reedsolomon.ReedSolomonException;
import stats.StatsReporter;
import tasks.TaskAction;
import text.StringChecks;
import app.common.AppConfig;
import tracking.DramaListComposables;
import tracking.EventHook;
import app.common.HttpMethodsKt;
import tracking.Location;
import app.common.MetricsBatch;
import tracking.PageFilter;
import tracking.ThreadPool;
import tracking.ValueCache;
import util.Ordinals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import javax.crypto.NoSuchPaddingException;

import kotlin.collections.r0_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TypedHolder implements IdProvider, TaskAction, com.bytedance.sdk.empay.proguard.m.a_2,
        com.bumptech.glide.load.data.g_2, AnnotationSet, BytesConverter, ContentLoaderFactory, UriFetcherFactory,
        FragmentTreeNode, ValueCache, EventFilter, StatusSerializer, CipherFactory, FailureListener,
        SuccessListener, ObjectFactory {
    /**
     * Payload whose runtime type is fixed by kind; methods cast it without checking, so calling a
     * method meant for another kind fails with ClassCastException, or with NullPointerException
     * where the payload is null.
     */
    public Object value;
    // Selects which of the merged behaviours this instance provides.
    public int kind;

    /**
     * Builds the cipher-factory form: getCipher casts value back to QrEncoder, so this constructor
     * and getCipher belong together.
     */
    public TypedHolder(QrEncoder qrCodeContentEncoder) {
        kind = 22;
        this.value = qrCodeContentEncoder;
    }

    /**
     * Pairs any payload with any kind and validates nothing; the caller must pass the type the
     * chosen kind's methods cast to, such as a HashMap of annotations for kind 20 or a GaloisField
     * for kind 23.
     */
    public TypedHolder(Object contentTypeMap, int kind) {
        this.kind = kind;
        this.value = contentTypeMap;
    }

    /**
     * Kind 9 gets a DigestPool that is handed this holder, whose create method, as the
     * ObjectFactory, builds a SHA-256 DigestHolder on each call.
     */
    public TypedHolder() {
        this.kind = 9;
        this.value = new DigestPool(this);
    }

    /**
     * Allocates the payload each listed kind needs. Kinds not listed, including ones the other
     * constructors use such as 9 or 22, fall into the default branch and get a fixed string
     * payload.
     */
    public TypedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 14 -> this.value = new ArrayList();
            case 15 -> {
                // Starts a log record at version 1 with status 0, stamped with the current
                // wall-clock time in milliseconds.
                PushLog log = new PushLog();
                log.version = 1;
                log.status = 0;
                log.timestamp = System.currentTimeMillis();
                this.value = log;
                long currentTimeMillis = System.currentTimeMillis();
                ((PushLog) this.value).timestamp = currentTimeMillis;
            }
            case 19 -> this.value = new ThreadPool(3, 0);
            case 20 -> {
                // the annotation map stays unset
            }
            // Kind 24 is the QR decoder form. decodeMatrix calls correctErrors on value cast to
            // TypedHolder, so the payload is a nested kind-23 holder whose own value is the QR
            // Galois field that correctErrors reads.
            case 24 -> this.value = new TypedHolder(GaloisField.QR_FIELD, 23);
            case 27 -> this.value = new ConcurrentHashMap();
            // A single-count latch: whichever of onSuccess or onFailure runs first opens it, and
            // later calls leave it at zero.
            case 25 -> this.value = new CountDownLatch(1);
            default -> this.value = "#FE2C55";
        }
    }

    /**
     * Returns one argument unchanged when the other is null, has no map or has an empty map, so
     * the result may share its map with an input; two null arguments give null. Otherwise both
     * maps are copied into a new kind-20 holder keyed by annotationType, second first and then
     * first, so first wins on a shared type. For example, first {A:a1} with second {A:a2, B:b}
     * gives {A:a1, B:b}.
     */
    public static TypedHolder mergeAnnotationMaps(TypedHolder first, TypedHolder second) {
        if (first == null || first.value == null || ((HashMap<?, ?>) first.value).isEmpty()) {
            return second;
        } else if (second == null || second.value == null || ((HashMap<?, ?>) second.value).isEmpty()) {
            return first;
        } else {
            HashMap merged = new HashMap();

            for (Annotation annotation : (Collection<Annotation>) ((HashMap) second.value).values()) {
                merged.put(annotation.annotationType(), annotation);
            }

            for (Annotation annotation : (Collection<Annotation>) ((HashMap) first.value).values()) {
                merged.put(annotation.annotationType(), annotation);
            }

            return new TypedHolder(merged, 20);
        }
    }

    @Override
    public final Intent a(com.bytedance.sdk.empay.proguard.h.b_2 request, PayContext payContext) {
        return null;
    }

    @Override
    public final String getExtraKey() {
        return "extra_app_push_sub_tags_status";
    }

    @Override
    public final String getStatusKey() {
        return "sub_tags_status";
    }

    @Override
    public final BasicPushStatus getPushStatus() {
        return (SubTagsStatus) this.value;
    }

    /**
     * A page passes only if the configuration check succeeds and the filter's class is not
     * ignored. For fragment-only filters, fragment auto-tracking must also be enabled, or no init
     * configuration may exist.
     */
    @Override
    public final boolean isTrackable(AppConfig config) {
        if (com.bumptech.glide.c.d.k(config)) {
            Class targetClass = ((PageFilter) this.value).targetClass;
            if (targetClass != null) {
                // getCanonicalName is null for local and anonymous classes, so those skip the
                // ignore check. Matching uses String.hashCode, so any other name with the same
                // hash is ignored as well.
                String canonicalName = targetClass.getCanonicalName();
                if (!TextUtils.isEmpty(canonicalName) && config.ignoredPageHashes.contains(canonicalName.hashCode())) {
                    return false;
                }
            }

            // Filters that are not fragment-only are trackable here whatever the init
            // configuration says.
            return ((PageFilter) this.value).fragmentOnly ? config.getInitConfig() == null || config.getInitConfig().isAutoTrackFragmentEnabled() : true;
        } else {
            return false;
        }
    }

    /**
     * Adds screen orientation and location fields to the batch's properties before it is saved.
     * Any failure is logged under the LifeHook tag, and the batch keeps whatever was already
     * written into its existing object.
     */
    public final void onBeforeEventSave(MetricsBatch batch) {
        try {
            JSONObject properties = batch.properties;
            // A missing object is replaced by a fresh one, which is attached only if something was
            // put into it, so a batch with nothing to add keeps null properties.
            if (properties == null) {
                properties = new JSONObject();
            }
            if (((EventHook) this.value).settings.config.isScreenOrientationEnabled()) {
                WindowManager windowManager = (WindowManager) ((EventHook) this.value).appLog.context.getSystemService("window");
                Display display;
                int orientation;
                if (windowManager != null && (display = windowManager.getDefaultDisplay()) != null) {
                    // Width not greater than height counts as portrait, so a square display is
                    // portrait.
                    if (display.getWidth() <= display.getHeight()) {
                        orientation = 1;
                    } else {
                        orientation = 2;
                    }
                } else {
                    // Without a window manager or display the value is 0, which the mapping below
                    // still writes as portrait because only 2 becomes landscape.
                    orientation = 0;
                }

                properties.put("$screen_orientation", orientation == 2 ? "landscape" : "portrait");
            }

            Location location = ((EventHook) this.value).appLog.location;
            // Location fields are written only when a location has been recorded, and all three
            // are read from the same object.
            if (location != null) {
                properties.put("$longitude", location.longitude);
                properties.put("$latitude", location.latitude);
                properties.put("$geo_coordinate_system", location.coordinateSystem);
            }

            if (properties.length() > 0) {
                batch.properties = properties;
            }
        } catch (Throwable failure) {
            ((EventHook) this.value).appLog.logger.log(4, 4, Collections.singletonList("LifeHook"), failure, "Do beforeEventSave failed");
        }

    }

    @Override
    public final void q() {
    }

    // Reed-Solomon error correction of the received codewords, in place.
    public final void correctErrors(int twoS, int[] received) throws ReedSolomonException {
        // Treats the block as a polynomial whose first element is the highest-degree coefficient.
        // It computes twoS syndromes and runs the Euclidean algorithm to get the error locator and
        // evaluator. It finds error positions by trying every nonzero field element, computes
        // magnitudes with Forney's formula and XORs them into received. At most twoS/2 errors can
        // be corrected; more raise ReedSolomonException, and with no errors received is left
        // untouched.
        int[] coefficients = received;
        GaloisField field = (GaloisField) this.value;
        // An empty block has no polynomial to evaluate and is rejected.
        if (received.length == 0) {
            throw new IllegalArgumentException();
        }
        int length = received.length;
        int errorIndex = 0;
        // Leading zero coefficients are stripped into a copy used only for syndrome evaluation,
        // while received keeps its full length because error positions are counted from its end.
        // An all-zero block becomes the zero polynomial {0}.
        if (length > 1 && received[0] == 0) {
            int firstNonZero;
            for (firstNonZero = 1; firstNonZero < length && received[firstNonZero] == 0; firstNonZero++) {
            }

            if (firstNonZero == length) {
                coefficients = new int[]{0};
            } else {
                int remaining = length - firstNonZero;
                coefficients = new int[remaining];
                System.arraycopy(received, firstNonZero, coefficients, 0, remaining);
            }
        }

        int[] syndromes = new int[twoS];
        boolean noError = true;
        for (int i = 0; i < twoS; i++) {
            GaloisField current = (GaloisField) this.value;
            // Syndrome i is the block evaluated at alpha raised to generatorBase + i, taken from
            // the exponent table.
            int exponent = current.generatorBase + i;
            int point = current.expTable[exponent];
            int evaluation;
            // Evaluating at 0 gives the constant term, which is the last coefficient.
            if (point == 0) {
                evaluation = coefficients[coefficients.length - 1];
            } else if (point == 1) {
                int count = coefficients.length;
                evaluation = 0;
                for (int j = 0; j < count; j++) {
                    int coefficient = coefficients[j];
                    GaloisField baseField = GaloisField.BASE_FIELD;
                    evaluation ^= coefficient;
                }
            } else {
                // Other points use Horner's rule from the highest coefficient down: for {c0, c1,
                // c2} the value is (c0*a + c1)*a + c2.
                evaluation = coefficients[0];
                int count = coefficients.length;
                for (int j = 1; j < count; j++) {
                    evaluation = field.multiply(point, evaluation) ^ coefficients[j];
                }
            }

            // Stored in reverse so that the syndrome for the highest exponent becomes the leading
            // coefficient of the syndrome polynomial.
            syndromes[twoS - 1 - i] = evaluation;
            if (evaluation != 0) {
                noError = false;
            }
        }

        // All syndromes zero means the block is already a valid codeword, so nothing is changed.
        if (noError) {
            return;
        }

        GfPoly lastRemainder = new GfPoly((GaloisField) this.value, syndromes);
        // The Euclidean algorithm starts from x^twoS and the syndrome polynomial. The swap
        // arranges them so that the first swap inside the loop makes the higher-degree one the
        // dividend.
        GfPoly remainder = ((GaloisField) this.value).buildMonomial(twoS, 1);
        if (remainder.degree() >= lastRemainder.degree()) {
            GfPoly swap = remainder;
            remainder = lastRemainder;
            lastRemainder = swap;
        }

        GaloisField startField = (GaloisField) this.value;
        GfPoly lastT = startField.zero;
        GfPoly t = startField.one;
        // Each pass moves down one step: lastRemainder becomes the newest remainder and lastT its
        // matching coefficient. The loop stops once that remainder's degree drops below twoS/2,
        // leaving the evaluator in lastRemainder and the unnormalised locator in lastT.
        while (true) {
            GfPoly swap = remainder;
            remainder = lastRemainder;
            lastRemainder = swap;
            GfPoly lastLastT = lastT;
            lastT = t;
            if (lastRemainder.degree() < twoS / 2) {
                break;
            }

            // A zero divisor before the stop condition means the syndromes fit no correctable
            // error pattern.
            if (lastRemainder.isZero()) {
                throw new ReedSolomonException("r_{i-1} was zero");
            }

            GfPoly quotient = ((GaloisField) this.value).zero;
            int leadingCoefficient = lastRemainder.getCoefficient(lastRemainder.degree());
            int leadingInverse = ((GaloisField) this.value).inverse(leadingCoefficient);
            int degreeDiff;
            int scale;
            // Long division: each pass cancels the dividend's leading term with a scaled shift of
            // the divisor and adds that monomial to the quotient, until the dividend's degree is
            // below the divisor's.
            for (; remainder.degree() >= lastRemainder.degree() && !remainder.isZero();
                    remainder = remainder.addOrSubtract(lastRemainder.multiplyByMonomial(degreeDiff, scale))) {
                degreeDiff = remainder.degree() - lastRemainder.degree();
                scale = ((GaloisField) this.value).multiply(remainder.getCoefficient(remainder.degree()), leadingInverse);
                quotient = quotient.addOrSubtract(((GaloisField) this.value).buildMonomial(degreeDiff, scale));
            }

            // The next locator candidate is quotient*t(i-1) + t(i-2); addition and subtraction are
            // the same in characteristic 2.
            t = quotient.multiply(lastT).addOrSubtract(lastLastT);
            if (remainder.degree() >= lastRemainder.degree()) {
                throw new IllegalStateException("Division algorithm failed to reduce polynomial?");
            }
        }

        // Both polynomials are divided by sigmaTilde(0) so the locator has constant term 1. A zero
        // constant term cannot be normalised and is treated as uncorrectable.
        int sigmaTildeAtZero = lastT.getCoefficient(0);
        if (sigmaTildeAtZero == 0) {
            throw new ReedSolomonException("sigmaTilde(0) was zero");
        }

        GfPoly[] sigmaOmega = new GfPoly[2];
        int inverse = ((GaloisField) this.value).inverse(sigmaTildeAtZero);
        sigmaOmega[0] = lastT.scale(inverse);
        sigmaOmega[1] = lastRemainder.scale(inverse);
        GfPoly sigma = sigmaOmega[0];
        GfPoly omega = sigmaOmega[1];
        int numErrors = sigma.degree();
        int[] locations;
        // With one error the locator is 1 + X*x, so its x coefficient is the location itself and
        // no search is needed.
        if (numErrors == 1) {
            locations = new int[]{sigma.getCoefficient(1)};
        } else {
            locations = new int[numErrors];
            int found = 0;

            // Chien search: every nonzero field element is tried as a root, stopping once
            // numErrors roots are found, and each root's inverse is an error location.
            for (int i = 1; i < ((GaloisField) this.value).size && found < numErrors; i++) {
                if (sigma.evaluateAt(i) == 0) {
                    locations[found] = ((GaloisField) this.value).inverse(i);
                    found++;
                }
            }

            // Fewer roots than the locator's degree means there are more errors than twoS
            // syndromes can locate.
            if (found != numErrors) {
                throw new ReedSolomonException("Error locator degree does not match number of roots");
            }
        }

        int locationCount = locations.length;
        int[] magnitudes = new int[locationCount];

        // Forney's formula: magnitude i is omega(Xi^-1) divided by the product over the other
        // locations of (1 + Xj*Xi^-1).
        for (int i = 0; i < locationCount; i++) {
            int xiInverse = ((GaloisField) this.value).inverse(locations[i]);
            int denominator = 1;

            for (int j = 0; j < locationCount; j++) {
                if (i != j) {
                    int term = ((GaloisField) this.value).multiply(locations[j], xiInverse);
                    int termPlusOne;
                    // Adding 1 in a binary field flips the lowest bit: 6 becomes 7 and 7 becomes
                    // 6.
                    if ((term & 1) == 0) {
                        termPlusOne = term | 1;
                    } else {
                        termPlusOne = term & ~1;
                    }

                    denominator = ((GaloisField) this.value).multiply(denominator, termPlusOne);
                }
            }

            int magnitude = magnitudes[i] = ((GaloisField) this.value).multiply(omega.evaluateAt(xiInverse), ((GaloisField) this.value).inverse(denominator));
            GaloisField current = (GaloisField) this.value;
            // When the syndromes start at a nonzero generator base, each magnitude carries an
            // extra factor of Xi^-1.
            if (current.generatorBase != 0) {
                magnitudes[i] = current.multiply(magnitude, xiInverse);
            }
        }

        while (errorIndex < locations.length) {
            int lastPosition = received.length - 1;
            GaloisField current = (GaloisField) this.value;
            int location = locations[errorIndex];
            // The log table has no entry for 0, so a zero location is refused.
            if (location == 0) {
                throw new IllegalArgumentException();
            }

            // The location's logarithm counts positions back from the end of the block. With 26
            // codewords and log 3 the error is at index 25 - 3 = 22; a logarithm past the block
            // length gives a negative index and is rejected.
            int position = lastPosition - current.logTable[location];
            if (position < 0) {
                throw new ReedSolomonException("Bad error location");
            }

            // Corrections are XORed into the caller's array, which is how the result is returned.
            received[position] ^= magnitudes[errorIndex];
            errorIndex++;
        }
    }

    @Override
    public final void t() {
    }

    @Override
    public final String serializeSubTagsStatus() {
        // Builds the base JSON fields, adds push_id only when it is non-empty, and adds a tag_list
        // array of tag_id and tag_name objects whenever the list is non-null, even if it is empty.
        // On JSONException the error is logged and null is returned.
        SubTagsStatus status = (SubTagsStatus) this.value;
        DebugLogger.i("StatusSerialize", "register status serialize subTagsStatusToString start, SubTagsStatus=" + status);
        String statusText = null;

        try {
            JSONObject object = com.meizu.cloud.pushsdk.platform.message.a_2.b(new JSONObject(), status);
            if (!TextUtils.isEmpty(status.getPushId())) {
                object.put("push_id", status.getPushId());
            }

            String text;
            if (status.getTagList() != null) {
                JSONArray tags = new JSONArray();

                for (int i = 0; i < status.getTagList().size(); ++i) {
                    JSONObject tag = new JSONObject();
                    tag.put("tag_id", ((SubTagsStatus.Tag) status.getTagList().get(i)).getTagId());
                    tag.put("tag_name", ((SubTagsStatus.Tag) status.getTagList().get(i)).getTagName());
                    tags.put(tag);
                }

                object.put("tag_list", tags);
            }

            text = object.toString();
            statusText = text;
            DebugLogger.i("StatusSerialize", "register status serialize subTagsStatusToString success, statusText=" + text);
        } catch (JSONException e) {
            DebugLogger.e("StatusSerialize", "register status serialize subTagsStatusToString error, " + e.getMessage());
            e.printStackTrace();
        }

        return statusText;
    }

    @Override
    public final void b(int value) {
    }

    @Override
    public final boolean c(String text) {
        return false;
    }

    @Override
    public final void d(String text) {
    }

    /**
     * Tries a normal read first; on a format or checksum failure it keeps that exception and
     * retries the same matrix as a mirrored symbol. A successful retry is marked with
     * MirroredFlag. A failed retry rethrows the first attempt's exception rather than the retry's,
     * preferring a format error over a checksum error.
     */
    public final BitMatrixResult decodeQrCode(BitMatrix bits, Map hints) {
        try {
            // Both attempts use this one parser and the matrix it holds.
            DramaListComposables parser = new DramaListComposables(bits);
            BadFormatException formatException = null;
            BadChecksumException checksumException = null;
            try {
                // decodeMatrix throws these checked exceptions without declaring them
                if (false) {
                    throw (BadFormatException) null;
                }
                if (false) {
                    throw (BadChecksumException) null;
                }
                return decodeMatrix(parser, hints);
            } catch (BadFormatException e) {
                formatException = e;
            } catch (BadChecksumException e) {
                checksumException = e;
            }
            try {
                if (false) {
                    throw (BadFormatException) null;
                }
                if (false) {
                    throw (BadChecksumException) null;
                }
                // retry with the mirrored symbol
                parser.remask();
                // The first attempt flipped masked modules of this shared matrix in place. The
                // stored version and format info are cleared so they are read afresh with mirrored
                // set.
                parser.version = null;
                parser.formatInfo = null;
                parser.mirrored = true;
                parser.readVersion();
                parser.readFormatInfo();
                parser.mirror();
                BitMatrixResult decodeResult = decodeMatrix(parser, hints);
                decodeResult.extra = new MirroredFlag();
                return decodeResult;
            } catch (BadFormatException | BadChecksumException e) {
                // The retry's exception is only a fallback; callers see the first attempt's
                // failure.
                ScanException failure = e;
                if (formatException != null) {
                    throw formatException;
                }
                if (checksumException != null) {
                    throw checksumException;
                }
                throw failure;
            }
        } catch (Throwable thrown) {
            // Any other throwable, checked or not, leaves unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A map that was never set counts as containing nothing.
     */
    public final boolean containsAnnotation(Class type) {
        HashMap annotations = (HashMap) this.value;
        return annotations == null ? false : annotations.containsKey(type);
    }

    @Override
    public final void b(com.bytedance.sdk.empay.proguard.be.d_2 callback) {
    }

    @Override
    public final IdInfo readOaid(Context context) {
        // Queries the provider with oaid as the selection argument and reads the value column of
        // the first row. A null cursor gives null. A closed cursor or a missing column gives an
        // IdInfo whose identifier is null. Any exception is logged and gives null.
        Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        IdInfo info;
        try {
            cursor = contentResolver.query(uri, null, null, new String[]{"oaid"}, null);
            if (cursor == null) {
                HttpMethodsKt.closeQuietly(cursor);
                return null;
            }
            info = new IdInfo();
            String oaid;
            if (!cursor.isClosed()) {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("value");
                if (columnIndex >= 0) {
                    oaid = cursor.getString(columnIndex);
                } else {
                    oaid = null;
                }
            } else {
                oaid = null;
            }
            info.oaid = oaid;
        } catch (Throwable failure) {
            try {
                LogSink sink = Logger.instance();
                Object[] arguments = new Object[0];
                ((Logger) sink).log(1, failure, "getOaid failed", arguments);
            } finally {
                HttpMethodsKt.closeQuietly(cursor);
            }
            return null;
        }
        // Closed on success as well; the null-cursor and failure paths above close it themselves.
        HttpMethodsKt.closeQuietly(cursor);
        return info;
    }

    @Override
    public final com.bumptech.glide.load.data.e createFetcher(Uri uri) {
        return new com.bumptech.glide.load.data.a_2((ContentResolver) this.value, uri, 1);
    }

    @Override
    public final Map a(String first, String second) {
        return null;
    }

    @Override
    public final void b(String text) {
    }

    @Override
    public final String k() {
        return "";
    }

    @Override
    public final void cleanupExpired() {
        // Kind 2 hands off to the auth task. Every other kind treats the payload as a
        // ConcurrentHashMap of pending packets keyed by id.
        switch (kind) {
            case 2:
                AuthTask.a((AuthTask) this.value);
                break;
            default:
                if (!((ConcurrentHashMap<?, ?>) this.value).isEmpty()) {
                    Iterator<Map.Entry<String, z0_2>> iterator = ((ConcurrentHashMap<String, z0_2>) this.value).entrySet().iterator();

                    // Removing through the iterator is allowed on a ConcurrentHashMap and does not
                    // fail when other threads add entries meanwhile. Null entries and null packets
                    // are dropped without a report.
                    while (iterator.hasNext()) {
                        Map.Entry<String, z0_2> entry = iterator.next();
                        if (entry != null && entry.getValue() != null) {
                            z0_2 packet = entry.getValue();
                            // drop packets older than ten seconds after reporting them
                            if (Math.abs(SystemClock.elapsedRealtime() - packet.b) > 10000L) {
                                // The age uses Math.abs, so a stamp more than 10000 ms ahead of
                                // elapsedRealtime also counts as expired; each expired packet is
                                // reported before it is removed.
                                reportPacket(entry.getKey(), packet);
                                iterator.remove();
                            }
                        } else {
                            iterator.remove();
                        }
                    }
                }
        }
    }

    /**
     * Stores the id as a string under device_id in the key-value payload; getDeviceId reads the
     * same key back.
     */
    @Override
    public final void setDeviceId(Object deviceId) {
        String id = (String) deviceId;
        ((KeyValueStore) this.value).putString("device_id", id);
    }

    @Override
    public final boolean isEqual(Object first, Object second) {
        return StringChecks.equal((String) first, (String) second);
    }

    @Override
    public final PayContext u() {
        return null;
    }

    @Override
    public final void a(int value) {
    }

    @Override
    public final void a(int code, String first, String second) {

    }

    @Override
    public final void a(com.bytedance.sdk.empay.proguard.h.b_2 request) {
    }

    @Override
    public final void a(String first, String second, int value, String third, String fourth, String fifth) {
    }

    @Override
    public final void a(List items) {
    }

    @Override
    public final boolean isNotBlank(Object candidate) {
        // Null and empty strings count as blank. Whitespace-only strings do not, since
        // TextUtils.isEmpty checks only length.
        return !TextUtils.isEmpty((String) candidate);
    }

    @Override
    public final Object getDeviceId() {
        return ((KeyValueStore) this.value).getString("device_id");
    }

    @Override
    public final Annotation getAnnotation(Class type) {
        HashMap annotations = (HashMap) this.value;
        return annotations == null ? null : (Annotation) annotations.get(type);
    }

    @Override
    public final void p() {
    }

    public TypedHolder(AuthScopes authScopeList) {
        this.kind = 1;
        this.value = r0_2.U(authScopeList.scopes);
    }

    @Override
    public final com.bytedance.sdk.empay.proguard.h.c s() {
        return null;
    }

    /**
     * Skips packets with no id. pTime is c minus b when c is later and 0 otherwise. bTime is the
     * magnitude of c when c is negative and 0 otherwise, so c = -250 gives 250 and c = 40 gives 0.
     */
    public static void reportPacket(String packetId, z0_2 packet) {
        if (!TextUtils.isEmpty(packetId)) {
            HashMap map = new HashMap();
            map.put("xmsfVC", packet.a);
            map.put("packetId", packetId);
            long processTime;
            if (packet.c > packet.b) {
                processTime = packet.c - packet.b;
            } else {
                processTime = 0L;
            }

            map.put("pTime", processTime);
            long sendTime = packet.c;
            map.put("bTime", 0L > sendTime ? 0L - sendTime : 0L);
            StatsReporter.INSTANCE.report();
        }

    }

    @Override
    public final void A() {
    }

    @Override
    public final Object create() {
        try {
            // SHA-256 is a digest every Java platform must provide, so the checked exception is
            // only wrapped. Each call returns a holder around a new digest instance.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return new DigestHolder(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public final void f() {

    }

    @Override
    public final boolean isSupported(Context context) {
        if (context == null) {
            return false;
        } else {
            // A null context short-circuits to false; otherwise the payload's check decides, and
            // its result is unboxed.
            return (Boolean) ((ContextCheck) this.value).check(context);
        }
    }

    @Override
    public final String getName() {
        return "Meizu";
    }

    @Override
    public final Object h() {
        // Kind 6 returns the payload as it is. Other kinds rewind the ByteBuffer, so every call
        // hands back the same buffer ready to read from its start.
        switch (kind) {
            case 6:
                return this.value;
            // Casting to Buffer binds the call to Buffer.position(int), so the code does not
            // depend on the ByteBuffer override that later Java versions added.
            default:
                ((Buffer) ((ByteBuffer) this.value)).position(0);
                return (ByteBuffer) this.value;
        }
    }

    @Override
    public final ContentLoader build(Registry registry) {
        // Kind 10 builds a loader from resources that delegates to the registry's
        // Uri-to-InputStream loader. Every other kind returns a URI loader that uses this holder
        // as its fetcher factory.
        switch (kind) {
            case 10:
                return new ResourceUriLoader((Resources) this.value, registry.build(Uri.class, InputStream.class));
            default:
                return new UriContentLoader(this);
        }
    }

    @Override
    public final Object toInputStream(byte[] bytes) {
        // Each call wraps the given array in a new stream without copying it.
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public final boolean hasAnyAnnotation(Class[] types) {
        // A null map or an empty types array gives false; the first type found in the map returns
        // true.
        if ((HashMap) this.value != null) {
            int index = 0;

            for (int count = types.length; index < count; ++index) {
                if (((HashMap<?, ?>) this.value).containsKey(types[index])) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public final String buildKey(Object first, Object second, KeyValueStore store) {
        return store.resolve((String) first, (String) second);
    }

    @Override
    public final Object getCipher(String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Providers are tried in this order, and those not installed are skipped. The first that
        // yields a cipher wins and failures are swallowed. When none succeeds, the request is made
        // once more with a null provider, and its exception reaches the caller.
        String[] providerNames = new String[]{"GmsCore_OpenSSL", "AndroidOpenSSL"};
        EngineDefaults defaults = EngineDefaults.DEFAULT;
        ArrayList providers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Provider provider = Security.getProvider(providerNames[i]);
            if (provider != null) {
                providers.add(provider);
            }
        }

        Exception firstFailure = null;
        for (Provider provider : (ArrayList<Provider>) providers) {
            try {
                return ((QrEncoder) (EngineSource) this.value).getInstance(transformation, provider);
            } catch (Exception e) {
                if (firstFailure == null) {
                    firstFailure = e;
                }
            }
        }

        return ((QrEncoder) (EngineSource) this.value).getInstance(transformation, null);
    }

    /**
     * Success and failure both release the latch, so a waiter resumes whichever way the call ends.
     */
    @Override
    public final void onFailure(Exception exception) {
        ((CountDownLatch) this.value).countDown();
    }

    @Override
    public final void onSuccess(Object result) {
        ((CountDownLatch) this.value).countDown();
    }

    @Override
    public final int size() {
        // A map that was never set has size 0.
        return (HashMap) this.value == null ? 0 : ((HashMap<?, ?>) this.value).size();
    }

    @Override
    public final String toString() {
        // Kind 13 appends the tracked fragment and kind 20 prints its annotation map or [null];
        // other kinds use Object.toString.
        switch (kind) {
            case 13:
                return super.toString() + "{fragment=" + (TrackedFragment) this.value + "}";
            case 20:
                HashMap annotations = (HashMap) this.value;
                return annotations == null ? "[null]" : annotations.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public final String v() {
        return null;
    }

    @Override
    public final String w() {
        return null;
    }

    @Override
    public final void x() {
    }

    // Reads the QR codewords from the symbol, corrects them and parses the data segments.
    public final BitMatrixResult decodeMatrix(DramaListComposables parser, Map hints) {
        // Unmasks the parser's matrix in place and reads the codewords in the two-column zig-zag.
        // It splits them into the interleaved error-correction blocks for the symbol's version and
        // level, corrects each block and concatenates the data bytes, then parses the bit stream
        // segment by segment. Format problems raise BadFormatException and uncorrectable blocks
        // raise BadChecksumException, both passed out unchecked.
        try {
            QrVersion version = parser.readVersion();
            int errorLevel = parser.readFormatInfo().errorLevel;
            QrFormatInfo formatInfo = parser.readFormatInfo();
            QrVersion layoutVersion = parser.readVersion();
            // The mask is looked up from the format info's mask index. Flipping every module where
            // it holds undoes the mask and changes the parser's own matrix, which is why a second
            // decode resets parser state first.
            int dataMask = Ordinals.constants(8)[formatInfo.dataMask];
            BitMatrix bitMatrix = (BitMatrix) parser.bitMatrix;
            int dimension = bitMatrix.height;

            for (int row = 0; row < dimension; row++) {
                for (int column = 0; column < dimension; column++) {
                    if (QrUtil.isMasked(dataMask, row, column)) {
                        bitMatrix.flip(column, row);
                    }
                }
            }

            // The symbol is 17 + 4*version modules on a side, so version 2 gives 25.
            // functionPattern marks every module that carries no data.
            int moduleOffset = layoutVersion.number * 4;
            int size = moduleOffset + 17;
            BitMatrix functionPattern = new BitMatrix(size, size);
            // Finder patterns with their separators and format info take 9x9 at the top-left, 8x9
            // at the top-right starting at column 4v+9, and 9x8 at the bottom-left.
            functionPattern.setRegion(0, 0, 9, 9);
            int edge = moduleOffset + 9;
            functionPattern.setRegion(edge, 0, 8, 9);
            functionPattern.setRegion(0, edge, 9, 8);
            int[] centers = layoutVersion.alignmentCenters;
            int centerCount = centers.length;
            for (int x = 0; x < centerCount; x++) {
                int top = centers[x] - 2;
                for (int y = 0; y < centerCount; y++) {
                    // Each pair of alignment centres gets a 5x5 block, except the three pairs that
                    // overlap finder patterns: first with first, first with last, and last with
                    // first.
                    if ((x != 0 || y != 0 && y != centerCount - 1) && (x != centerCount - 1 || y != 0)) {
                        functionPattern.setRegion(centers[y] - 2, top, 5, 5);
                    }
                }
            }
            // The timing patterns run along row 6 and column 6 between the finder regions.
            functionPattern.setRegion(6, 9, 1, moduleOffset);
            functionPattern.setRegion(9, 6, moduleOffset, 1);
            // From version 7 on, two 3x6 version-information blocks sit beside the top-right and
            // bottom-left finders, 11 modules from the far edge. For version 7, with 45 modules,
            // they start at 34.
            if (layoutVersion.number > 6) {
                int versionEdge = moduleOffset + 6;
                functionPattern.setRegion(versionEdge, 0, 3, 6);
                functionPattern.setRegion(0, versionEdge, 6, 3);
            }

            int totalCodewords = layoutVersion.totalCodewords;
            byte[] codewords = new byte[totalCodewords];
            int lastIndex = dimension - 1;
            int readingUp = 1;
            int resultOffset = 0;
            int bitsRead = 0;
            int currentByte = 0;
            // Columns are read in pairs from the right edge, alternating upward and downward.
            // Column 6 is the vertical timing pattern, so on reaching it the pair shifts left by
            // one.
            for (int column = lastIndex; column > 0; column -= 2) {
                if (column == 6) {
                    column--;
                }
                for (int step = 0; step < dimension; step++) {
                    int row;
                    if (readingUp != 0) {
                        row = lastIndex - step;
                    } else {
                        row = step;
                    }

                    // Within a pair the right module is read before the left, and bits fill each
                    // codeword most significant first, so modules 1,0,1,1,0,0,1,0 give 0xB2.
                    for (int offset = 0; offset < 2; offset++) {
                        int x = column - offset;
                        if (!functionPattern.get(x, row)) {
                            bitsRead++;
                            currentByte <<= 1;
                            if (bitMatrix.get(x, row)) {
                                currentByte |= 1;
                            }

                            if (bitsRead == 8) {
                                codewords[resultOffset] = (byte) currentByte;
                                resultOffset++;
                                bitsRead = 0;
                                currentByte = 0;
                            }
                        }
                    }
                }
                readingUp ^= 1;
            }

            // A read that does not fill exactly the expected number of codewords means the matrix
            // and version disagree.
            if (resultOffset != totalCodewords) {
                throw BadFormatException.getInstance();
            }
            if (totalCodewords != version.totalCodewords) {
                throw new IllegalArgumentException();
            }

            // The error-correction level picks the block layout. Every block has the same number
            // of EC codewords, and short blocks come before long ones, which hold one more data
            // codeword.
            EcBlockGroup group = version.ecBlocks[Ordinals.ordinal(errorLevel)];
            EcBlock[] ecBlocks = (EcBlock[]) group.blocks;
            int totalBlocks = 0;
            for (EcBlock ecBlock : ecBlocks) {
                totalBlocks += ecBlock.getCount();
            }

            ByteBlock[] dataBlocks = new ByteBlock[totalBlocks];
            int blockCount = 0;
            for (EcBlock ecBlock : ecBlocks) {
                int created = 0;
                while (created < ecBlock.getCount()) {
                    int dataCodewords;
                    switch (ecBlock.kind) {
                        case 2:
                            dataCodewords = ecBlock.dataCodewords;
                            break;
                        default:
                            dataCodewords = ecBlock.dataCodewords;
                            break;
                    }
                    int blockSize = group.ecCodewordsPerBlock + dataCodewords;
                    dataBlocks[blockCount] = new ByteBlock(dataCodewords, 2, new byte[blockSize]);
                    created++;
                    blockCount++;
                }
            }

            int shorterLength = dataBlocks[0].codewords.length;
            int longerIndex;
            // Scanning back from the end finds the last block of the shorter length; every block
            // after it is a long block.
            for (longerIndex = totalBlocks - 1; longerIndex >= 0 && dataBlocks[longerIndex].codewords.length != shorterLength; longerIndex--) {
            }

            int longerBlocksStart = longerIndex + 1;
            int shortDataLength = shorterLength - group.ecCodewordsPerBlock;
            int rawOffset = 0;
            // Data bytes go round-robin across all blocks, then long blocks get their extra data
            // byte, then EC bytes go round-robin. For two blocks of 15 data and two of 16 with 18
            // EC each, raw bytes 0 to 59 fill positions 0 to 14. Bytes 60 and 61 fill position 15
            // of blocks 2 and 3, and the EC bytes follow.
            for (int position = 0; position < shortDataLength; position++) {
                int blockIndex = 0;
                while (blockIndex < blockCount) {
                    dataBlocks[blockIndex].codewords[position] = codewords[rawOffset];
                    blockIndex++;
                    rawOffset++;
                }
            }

            int longBlockIndex = longerBlocksStart;
            while (longBlockIndex < blockCount) {
                dataBlocks[longBlockIndex].codewords[shortDataLength] = codewords[rawOffset];
                longBlockIndex++;
                rawOffset++;
            }

            int fullLength = dataBlocks[0].codewords.length;
            for (; shortDataLength < fullLength; shortDataLength++) {
                int blockIndex = 0;
                while (blockIndex < blockCount) {
                    // Long blocks have one more data byte, so their EC bytes start one index
                    // later.
                    int target = blockIndex < longerBlocksStart ? shortDataLength : shortDataLength + 1;
                    dataBlocks[blockIndex].codewords[target] = codewords[rawOffset];
                    blockIndex++;
                    rawOffset++;
                }
            }

            int totalData = 0;
            for (int i = 0; i < totalBlocks; i++) {
                ByteBlock block = dataBlocks[i];
                int dataCount;
                switch (block.kind) {
                    case 1:
                        dataCount = block.dataCount;
                        break;
                    default:
                        dataCount = block.dataCount;
                        break;
                }
                totalData += dataCount;
            }

            byte[] resultBytes = new byte[totalData];
            int resultIndex = 0;
            for (int i = 0; i < totalBlocks; i++) {
                ByteBlock block = dataBlocks[i];
                int blockKind = block.kind;
                byte[] blockBytes;
                switch (blockKind) {
                    case 1:
                        blockBytes = block.codewords;
                        break;
                    default:
                        blockBytes = block.codewords;
                        break;
                }
                int dataCount;
                switch (blockKind) {
                    case 1:
                        dataCount = block.dataCount;
                        break;
                    default:
                        dataCount = block.dataCount;
                        break;
                }
                int byteCount = blockBytes.length;
                int[] codewordInts = new int[byteCount];
                // Bytes are widened to 0..255 because the field arithmetic indexes its tables with
                // them, and a negative signed byte is no field element.
                for (int j = 0; j < byteCount; j++) {
                    codewordInts[j] = blockBytes[j] & 0xff;
                }

                int copied;
                // The EC codeword count, total minus data, is passed as twoS. The payload here is
                // the kind-23 holder, and a block it cannot correct becomes a checksum failure.
                try {
                    ((TypedHolder) this.value).correctErrors(blockBytes.length - dataCount, codewordInts);
                    copied = 0;
                } catch (ReedSolomonException e) {
                    throw BadChecksumException.getInstance();
                }

                // Only the data codewords are copied back; the EC bytes are not needed after
                // correction.
                for (; copied < dataCount; copied++) {
                    blockBytes[copied] = (byte) codewordInts[copied];
                }

                // Data bytes are appended block by block in block order, which undoes the
                // interleaving.
                int j = 0;
                while (j < dataCount) {
                    resultBytes[resultIndex] = blockBytes[j];
                    j++;
                    resultIndex++;
                }
            }

            char[] characters = QrBitStreamParser.CHARACTERS;
            ByteBlock bits = new ByteBlock(resultBytes);
            StringBuilder builder = new StringBuilder(50);
            ArrayList segments = new ArrayList<>(1);
            EciCharset eci = null;
            int sequence = -1;
            int parity = -1;
            boolean fnc1 = false;
            try {
                QrMode mode;
                do {
                    // Fewer than four bits left is taken as an implicit terminator, so a stream
                    // filled to its last bit still ends cleanly. An unknown 4-bit indicator throws
                    // IllegalArgumentException, which is turned into BadFormatException below.
                    int available = bits.available();
                    QrMode terminator = QrMode.TERMINATOR;
                    if (available < 4) {
                        mode = terminator;
                    } else {
                        switch (bits.readBits(4)) {
                            case 0:
                                mode = terminator;
                                break;
                            case 1:
                                mode = QrMode.NUMERIC;
                                break;
                            case 2:
                                mode = QrMode.ALPHANUMERIC;
                                break;
                            case 3:
                                mode = QrMode.STRUCTURED_APPEND;
                                break;
                            case 4:
                                mode = QrMode.BYTE;
                                break;
                            case 5:
                                mode = QrMode.FNC1_FIRST_POSITION;
                                break;
                            case 7:
                                mode = QrMode.ECI;
                                break;
                            case 8:
                                mode = QrMode.KANJI;
                                break;
                            case 9:
                                mode = QrMode.FNC1_SECOND_POSITION;
                                break;
                            case 13:
                                mode = QrMode.HANZI;
                                break;
                            default:
                                throw new IllegalArgumentException();
                        }
                    }

                    // The cases follow the declaration order of QrMode's constants, so reordering
                    // that enum would change which branch handles each mode.
                    switch (mode.ordinal()) {
                        case 0:
                            break;
                        case 3:
                            if (bits.available() < 16) {
                                throw BadFormatException.getInstance();
                            }
                            // Structured append carries an 8-bit sequence value and an 8-bit
                            // parity; both stay -1 when the symbol has none.
                            sequence = bits.readBits(8);
                            parity = bits.readBits(8);
                            break;
                        case 5: {
                            int firstByte = bits.readBits(8);
                            int eciValue;
                            // The ECI designator uses 1, 2 or 3 bytes, chosen by its leading bits.
                            // 0xxxxxxx gives 7 bits, 10xxxxxx plus one byte gives 14 bits, and
                            // 110xxxxx plus two bytes gives 21 bits. A first byte of 0x1A gives
                            // 26, and 0x81 followed by 0x02 gives 258.
                            if ((firstByte & 0x80) == 0) {
                                eciValue = firstByte & 0x7f;
                            } else if ((firstByte & 0xc0) == 128) {
                                eciValue = (firstByte & 0x3f) << 8 | bits.readBits(8);
                            } else {
                                if ((firstByte & 0xe0) != 192) {
                                    throw BadFormatException.getInstance();
                                }
                                eciValue = bits.readBits(16) | (firstByte & 0x1f) << 16;
                            }
                            HashMap eciTable = EciCharset.BY_VALUE;
                            // Values of 900 and above, and values without a known charset, are
                            // rejected. The chosen charset then applies to every later byte
                            // segment.
                            if (eciValue < 0 || eciValue >= 900) {
                                throw BadFormatException.getInstance();
                            }
                            eci = (EciCharset) EciCharset.BY_VALUE.get(eciValue);
                            if (eci == null) {
                                throw BadFormatException.getInstance();
                            }
                            break;
                        }
                        case 7:
                        case 8:
                            // FNC1 in either position only changes how later alphanumeric segments
                            // are decoded.
                            fnc1 = true;
                            break;
                        case 9: {
                            // A subset other than 1 still reads its count but decodes no
                            // characters.
                            int subset = bits.readBits(4);
                            int count = bits.readBits(mode.characterCountBits(version));
                            if (subset == 1) {
                                QrBitStreamParser.decodeHanzi(bits, builder, count);
                            }
                            break;
                        }
                        default: {
                            // The count field's width depends on both the mode and the version.
                            int count = bits.readBits(mode.characterCountBits(version));
                            switch (mode.ordinal()) {
                                case 1:
                                    QrBitStreamParser.decodeNumeric(bits, builder, count);
                                    break;
                                case 2:
                                    QrBitStreamParser.decodeAlphanumeric(bits, builder, count, fnc1);
                                    break;
                                case 4:
                                    QrBitStreamParser.decodeByte(bits, builder, count, eci, segments, hints);
                                    break;
                                case 6:
                                    QrBitStreamParser.decodeKanji(bits, builder, count);
                                    break;
                                default:
                                    throw BadFormatException.getInstance();
                            }
                            break;
                        }
                    }
                } while (mode != QrMode.TERMINATOR);
            } catch (IllegalArgumentException e) {
                throw BadFormatException.getInstance();
            }

            // Byte segments are returned only when at least one was collected, otherwise null.
            return new BitMatrixResult(resultBytes, builder.toString(), segments.isEmpty() ? null : segments,
                    QrUtil.errorLevelName(errorLevel), sequence, parity);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so the compiler accepts checked
        // exceptions, and after erasure the cast does nothing at run time. The return type only
        // lets callers write throw sneakyThrow(x), so flow analysis sees that the path ends.
        throw (T) thrown;
    }
}
