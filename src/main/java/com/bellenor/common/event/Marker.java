/*
 * Empty marker class that declares no fields or methods and holds no state.
 */
package com.bellenor.common.event;

public class Marker {
}
