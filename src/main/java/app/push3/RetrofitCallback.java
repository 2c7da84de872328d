/*
 * Final class implementing the imported Retrofit Callback, with no members declared.
 */
package app.push3;

import com.bytedance.retrofit2.Callback;

public final class RetrofitCallback implements Callback {
}
