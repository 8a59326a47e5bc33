package app.reader;

import java.util.Date;
import java.util.Objects;

import app.load.LoadState;

/** A load state that also remembers the date it was loaded for. */
class LoadHistory extends LoadState {

    private Date date;

    boolean isLoadedFor(Date date) { return isLoaded() && Objects.equals(this.date, date); }

    void setDate(Date date) { this.date = date; }
}
