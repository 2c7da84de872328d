package route

import java.io.IOException

/**
 * An attempt to connect a route failed.
 * 尝试连接路由失败
 */
class RouteException(firstConnectException: IOException) : RuntimeException(firstConnectException) {
    val firstException : IOException = firstConnectException
    /**
     * Starts equal to firstException; callers may overwrite it with later failures.
     */
    var lastException : IOException = firstConnectException
}
