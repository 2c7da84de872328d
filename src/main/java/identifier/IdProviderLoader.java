/*
 * Loads an identifier provider class by reflection once, when this class initialises, then creates
 * an instance and looks up its four ID getters that each take a Context. If any step throws, the
 * exception is logged and the fields not yet assigned at that point stay null. Callers must
 * therefore check for null before invoking getOaidMethod on idProviderInstance.
 */
package identifier;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

public abstract class IdProviderLoader {
    public static final Object idProviderInstance;
    public static final Method getOaidMethod;
    public static final Class idProviderClass;

    static {
        Object tempInstance = null;
        Class tempClass = null;
        Method tempOaidMethod = null;
        try {
            tempClass = Class.forName("com.android.id.impl.IdProviderImpl");
            tempInstance = tempClass.newInstance();
            // The UDID, VAID and AAID lookups keep no result, but a missing getter throws and so
            // leaves getOaidMethod null.
            tempClass.getMethod("getUDID", Context.class);
            tempOaidMethod = tempClass.getMethod("getOAID", Context.class);
            tempClass.getMethod("getVAID", Context.class);
            tempClass.getMethod("getAAID", Context.class);
        } catch (Exception e) {
            Log.e("IdentifierManager", "reflect exception!", e);
        }
        idProviderInstance = tempInstance;
        getOaidMethod = tempOaidMethod;
        idProviderClass = tempClass;
    }
}
