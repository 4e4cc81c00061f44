package com.bellenor.bean;

import java.io.Serializable;

/**
 * The purchase record of a course or package: the code only tests whether it is present.
 */
public class BoughtModel implements Serializable {
}
