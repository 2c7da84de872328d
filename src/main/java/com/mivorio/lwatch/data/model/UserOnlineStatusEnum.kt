/*
 * Lists the user online states, each with its string code.
 */
package com.mivorio.lwatch.data.model

enum class UserOnlineStatusEnum(val value: String) {
  /**
   * 离线
   */
  OFFLINE("0"),

  /**
   * 在线
   */
  ONLINE("1"),

  /**
   * 登录状态
   */
  LOGIN("2")
}
