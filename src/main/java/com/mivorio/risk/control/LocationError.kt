package com.mivorio.risk.control

/** Why the location for the risk-control report could not be had. */
enum class LocationError {
    NO_PERMISSION,
    NO_ACCURATE_PERMISSION,
    LOCATION_SERVICE_DISABLED,
    UNKNOWN_ERROR
}
