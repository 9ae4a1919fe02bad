/*
 * Declares one no-argument callback, loadingBgRefresh, with no return value.
 */
package com.valmelio.app.listening;

public interface LoadingBgRefreshListening {
    void loadingBgRefresh();
}
