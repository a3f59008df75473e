/*
 * Stand-in for the MSA OAID SDK's id holder (com.bun.miitmdid, oaid_sdk 2.x aar, served by no registry).
 */
package com.bun.miitmdid.interfaces;

/**
 * This stub lacks the SDK's isSupported() and getVAID().
 */
public interface IdSupplier {

    String getOAID();

    String getAAID();
}
