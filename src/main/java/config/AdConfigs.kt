package config

/** Ad positions the backend's ad settings name; empty until they are loaded. */
object AdConfigs {
    @JvmField
    val list: MutableList<String> = mutableListOf()
}
