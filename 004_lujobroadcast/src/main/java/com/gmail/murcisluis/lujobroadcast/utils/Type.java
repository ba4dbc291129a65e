/*
 * Display forms for a broadcast; CHAT is the default type.
 */
package com.gmail.murcisluis.lujobroadcast.utils;

public enum Type { CHAT, TITLE, ACTION_BAR }
