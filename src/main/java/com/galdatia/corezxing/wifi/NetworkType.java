package com.galdatia.corezxing.wifi;

/**
 * The set of Wi-Fi security types for which Wi-Fi network configuration can be specified.
 *
 * 可以指定 Wi-Fi 网络配置的 Wi-Fi 安全类型的集合
 *
 */
enum NetworkType {
  WEP,
  WPA,
  NO_PASSWORD;

  /**
   * Null and "nopass" both give NO_PASSWORD. Matching is case-sensitive, and any other string
   * throws IllegalArgumentException.
   */
  static NetworkType forIntentValue(String networkTypeString) {
    NetworkType networkType;
    if (networkTypeString == null) {
      networkType = NO_PASSWORD;
    } else if ("WPA".equals(networkTypeString)) {
      networkType = WPA;
    } else if ("WEP".equals(networkTypeString)) {
      networkType = WEP;
    } else if ("nopass".equals(networkTypeString)) {
      networkType = NO_PASSWORD;
    } else {
      throw new IllegalArgumentException(networkTypeString);
    }
    return networkType;
  }
}
