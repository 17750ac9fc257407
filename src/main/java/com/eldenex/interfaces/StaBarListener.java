package com.eldenex.interfaces;

/**
 * Listener that a StatusBar keeps (StatusBar.setListener); it has no callbacks yet.
 */
public interface StaBarListener {
}
