package app.ui.eatsubsidy

/** A meal time as EatItem labels it: the time as the backend sends it ("HH:mm"). The given call's name is a hidden-string call; nothing is decoded here. */
internal fun String.G(): String = this
