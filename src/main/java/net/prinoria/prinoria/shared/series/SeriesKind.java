/*
 * Names the four series panels, which SeriesView uses as map keys.
 */
package net.prinoria.prinoria.shared.series;

public enum SeriesKind {
    Weldezo,
    Howell,
    Phon,
    Etym,
}
