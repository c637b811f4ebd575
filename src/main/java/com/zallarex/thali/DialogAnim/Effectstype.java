package com.zallarex.thali.DialogAnim;

/**
 * Dialog entry effects.
 */
public enum Effectstype {
    Fall
}
