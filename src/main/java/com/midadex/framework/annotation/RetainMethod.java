/*
 * Marker annotation with no members; lacking @Retention, it defaults to class-file retention.
 */
package com.midadex.framework.annotation;

public @interface RetainMethod {

}
