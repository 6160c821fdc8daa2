package com.soldaren.commons.data;

import java.io.Serializable;

/**
 * Base of the reply classes that DataServer fills from JSON; each declares its own fields.
 */
public class BasicResponse implements Serializable {
}
