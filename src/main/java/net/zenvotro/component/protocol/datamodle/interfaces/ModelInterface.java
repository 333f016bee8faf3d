/*
 * Declares a generic conversion from a JSON string to a model object.
 */
package net.zenvotro.component.protocol.datamodle.interfaces;

public interface ModelInterface {

    <T> T toModel(String json);

}
