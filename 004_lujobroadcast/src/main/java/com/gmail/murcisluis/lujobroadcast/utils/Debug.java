/*
 * Debug levels, read by name per broadcast and defaulting to PLAYER.
 */
package com.gmail.murcisluis.lujobroadcast.utils;

public enum Debug { ALL, PLAYER, SORT, NONE }
