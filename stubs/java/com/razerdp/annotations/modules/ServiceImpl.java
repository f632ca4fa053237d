/*
 * Stand-in for the module system's annotation (com.razerdp.annotations.modules), which no registry
 * serves: it marks a service implementation that a generated registry (com.quatavan.ServiceRegistry
 * and the like) lists.
 */
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
