package com.jalsator.market.app;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Dagger scope of the guide and main screen components.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface AppScope {
}
