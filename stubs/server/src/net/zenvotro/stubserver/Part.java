/*
 * Stand-in for the CRM back end (stubs/server): one group of protocol handlers.
 */
package net.zenvotro.stubserver;

/**
 * One part's protocol handlers. A part registers each type it answers, once, when the server
 * starts; list the class in {@link StubServer#PARTS}.
 */
public interface Part {
    void register(StubServer server);
}
