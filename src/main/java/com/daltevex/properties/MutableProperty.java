package com.daltevex.properties;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A value that tells its listeners when it changes, so a menu item and a view can follow it.
 */
public class MutableProperty<T> {
  private final List<PropertyListener<T>> listeners = new ArrayList<>();
  private T value;

  public MutableProperty(T value) {
    this.value = value;
  }

  public T getValue() {
    return value;
  }

  /**
   * Setting the value it already holds tells nobody, so two bound sides that write back to each
   * other stop after one round.
   */
  public void setValue(T value) {
    if (Objects.equals(this.value, value)) {
      return;
    }
    this.value = value;
    PropertyEvent<T> propertyEvent = new PropertyEvent<>(value);
    for (PropertyListener<T> listener : listeners) {
      listener.propertyChanged(propertyEvent);
    }
  }

  public void addPropertyListener(PropertyListener<T> listener) {
    listeners.add(listener);
  }
}
