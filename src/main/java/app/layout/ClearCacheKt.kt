package app.layout

/** A size source tied to a view ([ViewKey]); UiCallback looks through it for the view's observer. */
interface ClearCacheKt
