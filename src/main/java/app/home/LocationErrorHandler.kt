/*
 * Accepts each LocationError callback and returns Unit after reading its ordinal.
 */
package app.home

import com.mivorio.risk.control.LocationError
import kotlin.Unit

internal object LocationErrorHandler : Function1<LocationError, Unit> {
    override fun invoke(error: LocationError): Unit {
        error.ordinal
    }
}
