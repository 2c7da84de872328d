package profile

import androidx.navigation.NavOptionsBuilder

/**
 * 文件作用：导航时传入 navigate(route, options) 的 NavOptionsBuilder 配置 Lambda。
 * 主要逻辑：两个实例（type=0、type=1）的 invoke 都不做任何配置。
 */
class NavOptionsConfigurer(private val type: Int) : (NavOptionsBuilder) -> Unit {

    override fun invoke(builder: NavOptionsBuilder) {
    }

    /**
     * These shared instances are reused on every navigate call instead of allocating options per
     * call.
     */
    companion object {
        val popUpOptions: NavOptionsConfigurer = NavOptionsConfigurer(0)

        val singleTopOptions: NavOptionsConfigurer = NavOptionsConfigurer(1)
    }
}
