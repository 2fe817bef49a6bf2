/*
 * Names the only hexagon orientation, the one GridData's sizes assume.
 */
package prinovik.github.guardiansofminerva.api;

/**
 * POINTY_TOP: a vertex points up, so rows are horizontal.
 */
public enum HexagonOrientation {
    POINTY_TOP
}
