package com.bellenor.bean;

import java.io.Serializable;

/**
 * The period a live room is on; the code reads none of its values.
 */
public class CurrentPeriodModel implements Serializable {
}
