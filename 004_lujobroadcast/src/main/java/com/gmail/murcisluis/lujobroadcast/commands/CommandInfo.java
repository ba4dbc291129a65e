package com.gmail.murcisluis.lujobroadcast.commands;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a command: its name, the permission it needs ("" for none), whether only a player may
 * run it, whether it runs only as a subcommand of /lujobroadcast, and what help says of it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandInfo {

    String name();

    String permission() default "";

    boolean requiresPlayer();

    boolean prefixOnly() default false;

    String description() default "";
}
