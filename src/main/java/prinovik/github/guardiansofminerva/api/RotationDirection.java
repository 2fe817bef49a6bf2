/*
 * Selects which way HexagonalGridCalculatorImpl.rotateHexagon turns a cell.
 */
package prinovik.github.guardiansofminerva.api;

/**
 * Direction of a 60 degree rotation on screen (y grows downward).
 */
public enum RotationDirection {
    RIGHT, LEFT
}
