package com.jalsator.market;

/**
 * PersonFragment's name for ApiConfig. It declares nothing, so every AppConfig.x is ApiConfig's
 * own static field, the one LoginActivity writes.
 */
public class AppConfig extends ApiConfig {
}
