/*
 * Rebuilds many unrelated parcelable types from a Parcel through one Parcelable.Creator, with the
 * constructor's kind number choosing the type. createFromParcel reads fields itself in a fixed
 * order for kinds 0 to 5, 7 and 19 to 24, and that order must match the order the writing side
 * used. For kinds 6 and 8 to 18 it passes the parcel to the type's own constructor. Any other
 * number builds a ParcelableNativeKV from two file descriptors. newArray uses the same numbering,
 * so both when blocks must change together whenever a kind is added or renumbered.
 */
package app.parcel

import android.os.Parcel
import android.os.ParcelFileDescriptor
import android.os.Parcelable

import anet.channel.request.BodyEntry
import anet.channel.statist.RequestStatistic
import anet.channel.util.ALog

import anetwork.channel.aidl.DefaultFinishEvent
import anetwork.channel.aidl.DefaultProgressEvent
import anetwork.channel.aidl.NetworkResponse
import anetwork.channel.aidl.ParcelableHeader
import anetwork.channel.aidl.ParcelableRequest

import coil.memory.MemoryCache.Key

import com.android.ttcjpaysdk.integrated.counter.data.UserAgreement
import com.meizu.cloud.pushsdk.handler.MessageV3
import com.meizu.cloud.pushsdk.handler.MessageV4
import com.meizu.cloud.pushsdk.notification.model.ActVideoSetting
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx
import com.meizu.cloud.pushsdk.notification.model.AdvertisementOption
import com.meizu.cloud.pushsdk.notification.model.AppIconSetting
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting
import com.meizu.cloud.pushsdk.notification.model.NotificationStyle
import com.meizu.cloud.pushsdk.notification.model.NotifyType
import com.meizu.cloud.pushsdk.notification.model.TimeDisplaySetting
import com.nativekv.ParcelableNativeKV
import payload.SerializedPayload

/**
 * One creator shared by several parcelable types; [kind] selects which type is read and which array type is made.
 */
@Suppress("UNCHECKED_CAST")
class ParcelableCreators(val kind: Int) : Parcelable.Creator<Any?> {
    /**
     * Each branch dereferences the parcel with !!. For kinds 0 to 4 that happens inside a try, so
     * a null parcel is caught and the new object keeps its defaults; for the other kinds a null
     * parcel throws to the caller.
     */
    override fun createFromParcel(parcel: Parcel?): Any? = when(kind){
        // The reads replace b, c and d in the order int, string, serializable. If one read throws,
        // the fields after it keep the values the constructor gave them.
        0 -> DefaultFinishEvent(0, null, null as RequestStatistic?).apply {
            try {
            this.b = parcel!!.readInt()
            this.c = parcel.readString()
            this.d = parcel.readSerializable() as SerializedPayload?
            }catch (e:Throwable){
                // a broken parcel leaves the remaining fields at their defaults
            }
        }
        1 -> DefaultProgressEvent().apply {
            try {
            this.a = parcel!!.readInt()
            this.b = parcel.readInt()
            this.c = parcel.readInt()
            // A length prefix comes before the bytes, and zero or a negative value leaves e unset.
            // For example, a prefix of 4 allocates four bytes, and readByteArray fills them only
            // if the array written into the parcel also has length 4; otherwise it throws.
            parcel.readInt().let {
                if (it > 0) {
                    val bytes = ByteArray(it)
                    parcel.readByteArray(bytes)
                    this.e = bytes
                }
            }
            }catch (e:Exception){
                // a broken parcel leaves the remaining fields at their defaults
            }
        }
        2 -> NetworkResponse().apply {
            try {
            this.a = parcel!!.readInt()
            this.b = parcel.readString()
            // This uses the same length-prefix rule as the progress event: a positive prefix
            // allocates c, and readByteArray must then find an array of exactly that size.
            parcel.readInt().let {
                if (it > 0) {
                    this.c = ByteArray(it)
                    parcel.readByteArray(this.c)
                }
            }
            this.d = parcel.readHashMap(NetworkResponse::class.java.classLoader) as MutableMap<String, MutableList<String>>?
            try {
            this.e = parcel.readSerializable() as SerializedPayload?
            }catch (e:Throwable){
                ALog.i("anet.NetworkResponse", "[readFromParcel] source.readSerializable() error", null)
            }
            }catch (e:Exception){
                ALog.w("anet.NetworkResponse", "[readFromParcel]", null, e)
            }
        }
        3-> ParcelableHeader().apply {
            try{
            // A leading flag of 1 means a header map follows. Any other value skips straight to
            // the int for a, so the writer must emit the flag even when there is no map.
            if(parcel!!.readInt() == 1)
                this.b = parcel.readHashMap(ParcelableHeader::class.java.classLoader) as MutableMap<String, MutableList<String>>?
            this.a = parcel.readInt()
            }catch (e:Throwable){
                ALog.e("anet.ParcelableHeader", "[readFromParcel]", null, e)
            }
        }
        4 -> ParcelableRequest().apply {
            try{
            this.b = parcel!!.readInt()
            this.c = parcel.readString()
            this.d = parcel.readString()
            // A stored 1 becomes true, and every other int becomes false.
            this.e = parcel.readInt() == 1
            this.f = parcel.readString()

            // Each optional map is preceded by an int marker. Zero leaves the field unassigned and
            // moves on to the next value, so the writer must emit the marker even when the map is
            // absent.
            if(parcel.readInt()!=0)
                this.g = parcel.readHashMap(ParcelableRequest::class.java.classLoader) as MutableMap<String, String>?

            if(parcel.readInt() != 0)
                this.h = parcel.readHashMap(ParcelableRequest::class.java.classLoader) as MutableMap<String, String>?

            this.a = parcel.readParcelable<BodyEntry>(ParcelableRequest::class.java.classLoader)

            this.i = parcel.readInt()
            this.j = parcel.readInt()
            this.k = parcel.readString()
            this.l = parcel.readString()

            if(parcel.readInt()!=0)
                this.m = parcel.readHashMap(ParcelableRequest::class.java.classLoader) as MutableMap<String, Any>?
            }catch (e:Throwable){
                ALog.w("anet.ParcelableRequest", "[readFromParcel]", null, e)
            }
        }
        // A key is a string, then a count, then that many string pairs; for example, a count of 2
        // reads four more strings. LinkedHashMap keeps the pairs in the order they were written. A
        // null string throws because of !!, and a negative count makes the LinkedHashMap
        // constructor throw.
        5 -> Key(
            parcel!!.readString()!!,
            parcel.readInt().let { count ->
                LinkedHashMap<String, String>(count).apply {
                    for (i in 0 until count) {
                        val key = parcel.readString()!!
                        val value = parcel.readString()!!
                        put(key, value)
                    }
                }
            }
        )
        // This kind and kinds 8 to 18 hand the whole read to each type's Parcel constructor, so
        // their field order is defined by those constructors.
        6 -> UserAgreement(parcel!!)
        7 -> com.meizu.c0.a_2(0).apply {
            this.a = 0
            this.a = parcel!!.readInt()
            this.b = parcel.readString()
        }
        8 -> MessageV3(parcel!!)
        9 -> MessageV4(parcel!!)
        10 -> ActVideoSetting(parcel!!)
        11 -> AdvanceSetting(parcel!!)
        12 -> AdvanceSettingEx(parcel!!)
        13 -> AdvertisementOption(parcel!!)
        14 -> AppIconSetting(parcel!!)
        15 -> BrightRemindSetting(parcel!!)
        16 -> NotificationStyle(parcel!!)
        17 -> NotifyType(parcel!!)
        18 -> TimeDisplaySetting(parcel!!)
        19 -> com.meizu.m.a_2(0).apply {
            this.a = parcel!!.readInt()
            this.b = parcel.readInt()
            this.c = parcel.readInt()
        }
        20 -> com.meizu.m.b_2(0).apply {
            this.a = parcel!!.readString()
            // Nested parcelables are read with each type's own class loader, so that their classes
            // can be found while unparcelling.
            this.b = parcel.readParcelable<com.meizu.m.a_2>(com.meizu.m.a_2::class.java.classLoader)
            this.c = parcel.readParcelable<com.meizu.m.f_2>(com.meizu.m.f_2::class.java.classLoader)
        }
        21 -> com.meizu.m.c().apply {
            this.a = parcel!!.readParcelable<MessageV3>(MessageV3::class.java.classLoader)
            this.b = parcel.readString()
            this.c = parcel.readInt()
            this.d = parcel.readInt()
        }
        22 -> com.meizu.m.f_2(0).apply {
            this.c = false
            this.a = parcel!!.readString()
            this.b = parcel.readString()
            // Any non-zero byte means true. The earlier assignment of false is replaced here
            // whenever the read succeeds.
            this.c = parcel.readByte() != 0.toByte()
            this.d = parcel.readString()
            this.e = parcel.readString()
        }
        23 -> com.meizu.m.g_2().apply {
            this.a = parcel!!.readInt()
            this.b = parcel.readByte() != 0.toByte()
            // createStringArrayList returns null when a null list was written, so c can be null.
            this.c = parcel.createStringArrayList()
            this.d = parcel.readParcelable<com.meizu.m.b_2>(com.meizu.m.b_2::class.java.classLoader)
            this.e = parcel.readString()
        }
        24 -> com.meizu.m.h_2().apply {
            this.a = parcel!!.readParcelable<com.meizu.m.b_2>(com.meizu.m.b_2::class.java.classLoader)
            this.b = parcel.readString()
            this.c = parcel.readInt()
        }
        else -> {
            // Any kind outside 0 to 24 reads a string, two descriptors and a second string, always
            // in that order. Both descriptors are read before either is checked, so the trailing
            // string is still read when one of them is null.
            val leadingString = parcel!!.readString()
            val creator = ParcelFileDescriptor.CREATOR
            val firstDescriptor = creator.createFromParcel(parcel)
            val secondDescriptor = creator.createFromParcel(parcel)
            val trailingString = parcel.readString()
            // The result is null if either descriptor is missing. In that case no descriptor is
            // detached, and the leading and trailing strings are discarded.
            if (firstDescriptor != null && secondDescriptor != null)
                // detachFd hands the raw descriptor number to the new object. After that, the
                // ParcelFileDescriptor wrapper no longer owns the descriptor, so the wrapper does
                // not close it.
                ParcelableNativeKV(leadingString, firstDescriptor.detachFd(), secondDescriptor.detachFd(), trailingString)
            else null
        }
    }

    /**
     * This uses the same numbering as createFromParcel. Each typed array is cast to Array<Any?> to
     * match the creator's signature, which succeeds because reference arrays on the JVM are
     * covariant. Storing an element of another type in the array still throws ArrayStoreException.
     */
    override fun newArray(size: Int): Array<Any?> = when(kind){
        0 -> arrayOfNulls<DefaultFinishEvent>(size)
        1 -> arrayOfNulls<DefaultProgressEvent>(size)
        2 -> arrayOfNulls<NetworkResponse>(size)
        3 -> arrayOfNulls<ParcelableHeader>(size)
        4 -> arrayOfNulls<ParcelableRequest>(size)
        5 -> arrayOfNulls<Key>(size)
        6 -> arrayOfNulls<UserAgreement>(size)
        7 -> arrayOfNulls<com.meizu.c0.a_2>(size)
        8 -> arrayOfNulls<MessageV3>(size)
        9 -> arrayOfNulls<MessageV4>(size)
        10 -> arrayOfNulls<ActVideoSetting>(size)
        11 -> arrayOfNulls<AdvanceSetting>(size)
        12 -> arrayOfNulls<AdvanceSettingEx>(size)
        13 -> arrayOfNulls<AdvertisementOption>(size)
        14 -> arrayOfNulls<AppIconSetting>(size)
        15 -> arrayOfNulls<BrightRemindSetting>(size)
        16 -> arrayOfNulls<NotificationStyle>(size)
        17 -> arrayOfNulls<NotifyType>(size)
        18 -> arrayOfNulls<TimeDisplaySetting>(size)
        19 -> arrayOfNulls<com.meizu.m.a_2>(size)
        20 -> arrayOfNulls<com.meizu.m.b_2>(size)
        21 -> arrayOfNulls<com.meizu.m.c>(size)
        22 -> arrayOfNulls<com.meizu.m.f_2>(size)
        23 -> arrayOfNulls<com.meizu.m.g_2>(size)
        24 -> arrayOfNulls<com.meizu.m.h_2>(size)
        else -> arrayOfNulls<ParcelableNativeKV>(size)
    } as Array<Any?>
}
