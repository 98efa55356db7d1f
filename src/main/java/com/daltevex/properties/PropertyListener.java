package com.daltevex.properties;

/**
 * Told by a MutableProperty each time its value changes.
 */
public interface PropertyListener<T> {
  void propertyChanged(PropertyEvent<T> propertyEvent);
}
