/*
 * Stand-in for the CRM back end (stubs/server): the code that answers one protocol type.
 */
package net.zenvotro.stubserver;

/**
 * Answers one protocol type, from the request and the server's data.
 */
public interface Handler {
    Answer answer(Request req) throws Exception;
}
