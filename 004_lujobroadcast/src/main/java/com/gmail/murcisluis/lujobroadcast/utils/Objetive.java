/*
 * Broadcast target choices read from config, with GLOBAL as the default.
 */
package com.gmail.murcisluis.lujobroadcast.utils;

public enum Objetive { WORLD, PERMISSION, GLOBAL }
