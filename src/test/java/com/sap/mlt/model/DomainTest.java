/*
 * Checks Domain lookups by name and by S2X value. Both lookups return the same shared instance,
 * and unknown keys give null. A known domain may have no S2X value, and the list from getDomains
 * starts with BC.
 */
package com.sap.mlt.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class DomainTest {

    @Test
    void looksUpDomains() {
        Domain fi = Domain.getDomain("FI");
        assertEquals("Financial accounting", fi.getDescription());
        assertEquals("FINANCE", fi.getS2XDomain());
        assertSame(fi, Domain.getDomainByS2XValue("FINANCE"));
        assertNull(Domain.getDomain("ZZ"));
        assertNull(Domain.getDomainByS2XValue("NONE"));
        // XX is a known domain without an S2X value, so getDomain finds it but getS2XDomain
        // returns null.
        assertNull(Domain.getDomain("XX").getS2XDomain());
        assertEquals("BC", Domain.getDomains().get(0).getName());
    }
}
