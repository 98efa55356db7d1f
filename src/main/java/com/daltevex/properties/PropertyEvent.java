package com.daltevex.properties;

/**
 * Carries the value a property has just taken, so a listener needs no reference to the property.
 */
public class PropertyEvent<T> {
  private final T newValue;

  public PropertyEvent(T newValue) {
    this.newValue = newValue;
  }

  public T getNewValue() {
    return newValue;
  }
}
