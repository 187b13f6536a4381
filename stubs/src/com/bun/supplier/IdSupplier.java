// Stand-in for the MSA OAID SDK: the device identifiers.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
