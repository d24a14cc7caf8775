// Stand-in for the OAID (MSA device id) SDK's id supplier.
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
