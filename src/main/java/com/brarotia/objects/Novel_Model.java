/*
 * Declares no fields; Novel_Model_Main holds lists of it.
 */
package com.brarotia.objects;

import java.io.Serializable;

public class Novel_Model implements Serializable {
}
