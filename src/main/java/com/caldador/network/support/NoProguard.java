package com.caldador.network.support;

/**
 * Marks classes whose names and fields are read by reflection (config beans parsed with Gson).
 */
public interface NoProguard {
}
