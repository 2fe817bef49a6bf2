/*
 * Checks that a grid calculator survives a JSON round trip through
 * HexagonalGridCalculatorJSONMarshaller and still answers reach queries against the board it was
 * built on.
 */
package prinovik.github.guardiansofminerva;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import prinovik.github.guardiansofminerva.api.CubeCoordinate;
import prinovik.github.guardiansofminerva.api.Hexagon;
import prinovik.github.guardiansofminerva.api.HexagonOrientation;
import prinovik.github.guardiansofminerva.api.HexagonalGridCalculator;
import prinovik.github.guardiansofminerva.api.HexagonalGridLayout;
import prinovik.github.guardiansofminerva.internal.impl.HexagonalGridCalculatorImpl;
import prinovik.github.guardiansofminerva.internal.impl.HexagonalGridImpl;

public class HexagonalGridCalculatorJSONMarshallerTest {

    @Test
    public void readBackCalculatorWorksOnTheSameBoard() {
        HexagonalGridImpl grid = new HexagonalGridImpl(25, 25, HexagonalGridLayout.HEXAGONAL, HexagonOrientation.POINTY_TOP, 30);
        HexagonalGridCalculatorJSONMarshaller marshaller = new HexagonalGridCalculatorJSONMarshaller();
        // The read-back calculator is used with hexagons from the original grid object.
        HexagonalGridCalculator calculator = marshaller.unmarshall(HexagonalGridCalculator.class, marshaller.marshall(new HexagonalGridCalculatorImpl(grid)));
        Hexagon center = grid.getByCubeCoordinate(CubeCoordinate.fromCoordinates(6, 12)).get();
        // 1 + 3·12·13 = 469 hexagons lie within 12 steps, the whole board here; radius 1 gives 1 +
        // 3·1·2 = 7, the centre and its six neighbours.
        assertEquals(469, calculator.everyHexagonReachableAxialKeys(center, 12).size());
        assertEquals(7, calculator.hexagonReachableAxialKeys(center, 1).size());
    }
}
