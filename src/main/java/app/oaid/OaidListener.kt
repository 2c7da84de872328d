package app.oaid

/** What OaidHelper hands the device's ids and profile to (OaidCallbackHolder). */
interface OaidListener
