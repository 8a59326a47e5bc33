/*
 * Records what a SeriesPanel last loaded: a master flag, plus the series number and the settings
 * character at snapshot time. The panel compares these to tell whether its web view is stale.
 */
package net.prinoria.prinoria.shared.series;

import java.util.Objects;

import app.main.AppSettings;

public final class SeriesState {
    private boolean m_isMaster;
    private int m_numSeries;
    private String m_seriesChar = "0";

    public final boolean isMaster() {
        return this.m_isMaster;
    }

    public final boolean isValid(int numSeries) {
        if (numSeries != this.m_numSeries) {
            return false;
        } else {
            // Changing the series character in AppSettings invalidates detail content even when
            // the number is unchanged.
            return Objects.equals(AppSettings.getSeriesChar(), this.m_seriesChar);
        }
    }

    public final void markMaster() {
        this.m_isMaster = true;
    }

    public final void snapshot(int numSeries) {
        this.m_seriesChar = AppSettings.getSeriesChar();
        this.m_numSeries = numSeries;
    }
}
