/*
 * Declares grid calculations over hexagons that carry the same SatelliteData type: distance,
 * movement ranges and rings around a center, paths and reachable sets, rotation about a center,
 * and line drawing used for visibility checks.
 */
package prinovik.github.guardiansofminerva.api;

import prinovik.github.guardiansofminerva.api.contract.SatelliteData;
import prinovik.github.guardiansofminerva.backport.Optional;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public interface HexagonalGridCalculator<T extends SatelliteData>
    {

        int calculateDistanceBetween(Hexagon<T> startHex, Hexagon<T> targetHex);

        Set<Hexagon<T>> calculateMovementRangeFrom(Hexagon<T> start, int range);

        Set<Hexagon<T>> calculateRingFrom(Hexagon<T> centerHex, int range);

        /**
         * Unlike the typed methods, this one and the two reachable-set methods take and return raw
         * Hexagon, so their results lose the SatelliteData type.
         */
        LinkedList<Hexagon> hexagonOnPath(Hexagon hexStart, Hexagon hexEnd);

        HashSet<Hexagon> hexagonReachableAxialKeys(Hexagon start, int movement);

        HashSet<Hexagon> everyHexagonReachableAxialKeys(Hexagon start, int movement);

        Optional<Hexagon<T>> rotateHexagon(Hexagon<T> target, Hexagon<T> center, RotationDirection direction);

        //isVisible API
        List<Hexagon<T>> drawLine(Hexagon<T> start, Hexagon<T> end);

        boolean isVisible(Hexagon<T> start, Hexagon<T> end);
    }
