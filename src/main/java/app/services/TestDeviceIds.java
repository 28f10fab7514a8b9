/*
 * Builds a d_2 through its nested builder, calling b once with each of three fixed 32-character
 * hex strings, then returning what a() builds.
 */
package app.services;

import c.b.b.b.a.d_2;

public class TestDeviceIds {
    public static d_2 create() {
        d_2.a_2 b = new d_2.a_2();
        b.b("1217BC1BB3921433323BA2A0C3597350");
        b.b("B9966DE16532A2CEF9F6763249273556");
        b.b("F463FC0E65C8C067A08DD45A79421825");
        return b.a();
    }
}
