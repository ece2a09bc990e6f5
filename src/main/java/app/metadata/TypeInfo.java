/*
 * Pairs a Class with an Element array and another TypeInfo from getEnclosing.
 */
package app.metadata;

import model.Element;

public interface TypeInfo {
    Element[] getElements();

    TypeInfo getEnclosing();

    Class<?> getType();
}
