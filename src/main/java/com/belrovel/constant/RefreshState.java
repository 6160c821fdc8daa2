/*
 * The states a refresh header is told about through onStateChanged.
 */
package com.belrovel.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing
}
