package com.belrovel.api;

/**
 * The layout that holds a RefreshHeader and reports to it.
 */
public interface RefreshLayout {
}
