package com.veldania.priritor;

/**
 * Marker for the Gson beans whose fields are read by name and must keep them.
 */
public interface DontObfuscateInterface {
}
