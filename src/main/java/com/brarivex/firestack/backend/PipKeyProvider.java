/*
 * Interface whose blind() yields a PipKeyState and finalize(sigHex) a PipKey.
 */
package com.brarivex.firestack.backend;

public interface PipKeyProvider {
    
    String bid();
    
    PipMsg msg();
    
    PipKeyState blind() throws java.lang.Exception;
    
    PipKey finalize(String sigHex) throws java.lang.Exception;
}
