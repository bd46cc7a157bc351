package com.galdatia.corezxing;

/**
 * Enumerates the possible sources of an external barcode scan intent.
 *
 * 扫描条码意图来源
 */
enum IntentSource {

  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  /**
   * NONE is the one constant that stands for no external source.
   */
  NONE

}
