package com.bellenor.bean;

import java.io.Serializable;

/**
 * The class of a live room; the code reads none of its values.
 */
public class CourseClassModel implements Serializable {
}
