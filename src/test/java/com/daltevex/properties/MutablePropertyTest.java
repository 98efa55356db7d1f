/*
 * Checks that a property changes its value and tells its listener only when the new value differs.
 * The second setValue("b") matches the value already held, so the listener hears "b" just once.
 */
package com.daltevex.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class MutablePropertyTest {

  @Test
  void tellsListenersOfChangesOnly() {
    MutableProperty<String> property = new MutableProperty<>("a");
    final List<String> told = new ArrayList<>();
    property.addPropertyListener(new PropertyListener<String>() {
      @Override
      public void propertyChanged(PropertyEvent<String> propertyEvent) {
        told.add(propertyEvent.getNewValue());
      }
    });
    property.setValue("b");
    property.setValue("b");
    assertEquals("b", property.getValue());
    assertEquals(Arrays.asList("b"), told);
  }
}
