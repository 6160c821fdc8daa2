package com.belrovel.api;

/**
 * The refresh layout's handle that it gives a header when the header is set up.
 */
public interface RefreshKernel {
}
