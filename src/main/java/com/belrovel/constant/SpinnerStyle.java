package com.belrovel.constant;

/** How a header moves as the content is pulled. */
public enum SpinnerStyle {
    /** The header moves down together with the content. */
    Translate
}
