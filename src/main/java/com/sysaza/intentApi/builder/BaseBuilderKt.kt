package com.sysaza.intentApi.builder

/**
 * Shared log tag for every builder in this package.
 */
const val TAG = "IntentBuilder"
